/*
 * Analyzes a heap dump inside an IntentService and reports leaking objects. bindService puts a
 * result receiver and the heap and report file paths into an Intent and starts the service.
 * onHandleIntent then calls beforeAnalyze, which reads those extras and resets state, and
 * doAnalyze, which runs the analysis. find loads the hprof file into mHeapGraph, registers leak
 * detectors, collects leaking object ids with a reason for each, and passes them to findPath. The
 * outcome goes back through the receiver as code 1001 or 1002, and the process is killed when the
 * service is destroyed.
 */
package com.vivo.warnsdk.task.memory.memdump.analysis

import android.app.IntentService
import android.content.Context
import android.content.Intent
import android.os.Process
import android.os.ResultReceiver
import android.os.SystemClock
import android.text.TextUtils
import android.util.Pair
import com.vivo.warnsdk.task.memory.memdump.HeapFile
import com.vivo.warnsdk.task.memory.memdump.MemoryDump
import com.vivo.warnsdk.task.memory.memdump.analysis.detector.ActivityLeakDetector
import com.vivo.warnsdk.task.memory.memdump.analysis.detector.BitmapLeakDetector
import com.vivo.warnsdk.task.memory.memdump.analysis.detector.FragmentLeakDetector
import com.vivo.warnsdk.task.memory.memdump.analysis.detector.LeakDetector
import com.vivo.warnsdk.task.memory.memdump.analysis.detector.NativeAllocationRegistryLeakDetector
import com.vivo.warnsdk.task.memory.memdump.analysis.detector.WindowLeakDetector
import com.vivo.warnsdk.task.memory.memdump.report.HeapAnalyzeReporter
import com.vivo.warnsdk.utils.BaseInfoUtils
import com.vivo.warnsdk.utils.LogX
import norbelor.OooOO0
import norbelor.OooOOOO
import norbelor.aa
import norbelor.b
import norbelor.c
import norbelor.f
import norbelor.l
import norbelor.m
import norbelor.w

open class HeapAnalyzeService : IntentService("HeapAnalyzeService") {
    private var mIpcReceiver: ResultReceiver? = null
    /**
     * Object ids flagged by findLeaks and the two array scans; findPath takes this set as its
     * input.
     */
    private lateinit var mLeakingObjects: MutableSet<Long>
    /**
     * Maps each flagged object id to a readable reason. It is created in initLeakDetector, so it
     * cannot be read before find has reached that point.
     */
    lateinit var mLeakReasonTable: MutableMap<Long, String>
    private lateinit var mHeapGraph: OooOOOO
    private lateinit var mLeakDetectors: MutableList<LeakDetector>
    private lateinit var mComputeGenerations: MutableSet<Int>

    companion object {

        // Returns false without starting anything when context is null, either path is empty, or
        // no target Intent can be built. A true result only means startService was called, not
        // that analysis succeeded.
        @JvmStatic
        fun bindService(context: Context?, heapFile: String?, reportFile: String?): Boolean {
            if (context != null && !TextUtils.isEmpty(heapFile) && !TextUtils.isEmpty(reportFile)) {
                val intent: Intent = createTargetIntent(context) ?: return false
                intent.putExtra(RECEIVER, buildAnalysisReceiver())
                intent.putExtra(HEAP_FILE, heapFile)
                intent.putExtra(REPORT_FILE, reportFile)
                context.startService(intent)
                return true
            }
            return false
        }

        // Forwards errors and success to MemoryDump's receiverCallback and ignores status changes.
        private fun buildAnalysisReceiver(): IPCReceiver {
            return IPCReceiver(object: IPCReceiver.ReceiverCallback {
                override fun onError(message: String) {
                    MemoryDump.getInstance().receiverCallback.onError(message)
                }

                override fun onStatusChange(status: String) {
                    // no-op
                }

                override fun onSuccess() {
                    MemoryDump.getInstance().receiverCallback.onSuccess()
                }
            })
        }

        // Non-hybrid apps target this class directly. Hybrid apps pick one of five
        // MultipleAdapterService subclasses by the last character of the current process name; for
        // example, a name ending in "2" selects MultipleAdapterService2. A non-digit last
        // character throws and is caught, and a digit above 4 is logged; both cases return null.
        private fun createTargetIntent(context: Context?): Intent? {
            if (context == null) {
                return null
            }
            val intent: Intent
            if (!BaseInfoUtils.isHybridApp(context)) {
                intent = Intent(context, HeapAnalyzeService::class.java)
            } else {
                val currentProcessName = BaseInfoUtils.currentProcessName
                if (TextUtils.isEmpty(currentProcessName)) {
                    return null
                }
                try {
                    val launcherId = currentProcessName!!.substring(currentProcessName.length - 1).toInt()
                    if (launcherId == 0) {
                        intent = Intent(context, MultipleAdapterService.MultipleAdapterService0::class.java)
                    } else if (launcherId == 1) {
                        intent = Intent(context, MultipleAdapterService.MultipleAdapterService1::class.java)
                    } else if (launcherId == 2) {
                        intent = Intent(context, MultipleAdapterService.MultipleAdapterService2::class.java)
                    } else if (launcherId == 3) {
                        intent = Intent(context, MultipleAdapterService.MultipleAdapterService3::class.java)
                    } else if (launcherId == 4) {
                        intent = Intent(context, MultipleAdapterService.MultipleAdapterService4::class.java)
                    } else {
                        LogX.e(TAG, "launcherId invalid, processName : $currentProcessName, launcherId :$launcherId")
                        return null
                    }
                } catch (e: Exception) {
                    LogX.e(TAG, "get processIndex exception, processName : $currentProcessName")
                    return null
                }
            }
            return intent
        }

        private const val TAG = "HeapAnalyzeService"
        const val RECEIVER = "receiver"
        const val HEAP_FILE = "heap_file"
        const val REPORT_FILE = "report_file"
    }

    /**
     * Keeps the detector list and the generation set in step. It must run after beforeAnalyze has
     * created both collections.
     */
    private fun addDetector(detector: LeakDetector) {
        mLeakDetectors.add(detector)
        mComputeGenerations.add(detector.generation())
    }

    /**
     * Must run first, because it initializes the lateinit collections used by the analysis. A null
     * intent throws here before mIpcReceiver is set, so no result code is sent.
     */
    private fun beforeAnalyze(intent: Intent?) {
        mIpcReceiver = intent!!.getParcelableExtra(RECEIVER)
        HeapFile.buildInstance(intent.getStringExtra(HEAP_FILE), intent.getStringExtra(REPORT_FILE))
        mLeakingObjects = HashSet()
        mLeakDetectors = ArrayList()
        mComputeGenerations = HashSet()
    }

    /**
     * Returns null only when HeapFile has no hprof file. Order matters here: detectors are built
     * from mHeapGraph, and initLeakDetector also creates mLeakReasonTable, which findLeaks writes
     * to.
     */
    private fun find(): Pair<List<c>, List<w>>? {
        val hprofFile = HeapFile.hprofFile ?: run {
            LogX.e(TAG, "hprof file is not exists !")
            return null
        }
        val hprof = l.OooO0oo.OooO00o(hprofFile)
        val indexedTypes = setOf(OooOO0.OooO::class,
            OooOO0.OooOO0_2::class,
            OooOO0.OooOOO::class,
            OooOO0.OooOo00::class,
            OooOO0.OooOo::class,
            OooOO0.Oooo000::class,
            OooOO0.OooOO0O::class)
        mHeapGraph = m.OooO0o.OooO00o(hprof, null, indexedTypes)
        initLeakDetector()
        findLeaks()
        return findPath()
    }

    /**
     * Instances for which OooOOo0() is true are skipped. Every other instance goes to
     * ClassHierarchyFetcher and is then tested by each detector whose isSubClass matches. One
     * instance can be flagged by several detectors; put overwrites, so the last reason is kept.
     */
    private fun findLeaks() {
        for (instance in mHeapGraph.d()) {
            if (instance.OooOOo0()) {
                continue
            }
            ClassHierarchyFetcher.process(instance.OooOOO0(), instance.OooOO0o().OooOO0O())

            for (detector in mLeakDetectors) {
                if (detector.isSubClass(instance.OooOOO0())) {
                    if (detector.isLeak(instance)) {
                        val count = detector.instanceCount()
                        // Once a detector's instanceCount reports more than 45 leak instances,
                        // further instances it flags are not recorded.
                        if (count.leakInstancesCount > 45)
                            continue
                        mLeakingObjects.add(instance.OooO00o())
                        mLeakReasonTable.put(instance.OooO00o(), detector.leakReason())
                    }
                }
            }
        }

        HeapAnalyzeReporter.addClassInfo(mLeakDetectors)
        findPrimitiveArrayLeaks()
        findObjectArrayLeaks()
    }

    private fun findObjectArrayLeaks() {
        val counter = ClassCounter()
        for (objectArray in mHeapGraph.e()) {
            val arraySize = objectArray.OooO0o0()
            counter.instancesCount++
            if (arraySize >= 262144) {
                LogX.i(TAG, "object arrayName:${objectArray.OooO0Oo()} objectId:${objectArray.OooO00o()}")
                mLeakingObjects.add(objectArray.OooO00o())
                mLeakReasonTable.put(objectArray.OooO00o(), "object array size over threshold:$arraySize")
                counter.leakInstancesCount++
            }
        }
        HeapAnalyzeReporter.addClassInfo("object array", "Large Object Array", counter.instancesCount, counter.leakInstancesCount)
    }

    private fun findPrimitiveArrayLeaks() {
        val counter = ClassCounter()
        for (primitiveArray in mHeapGraph.f()) {
            counter.instancesCount++
            val arraySize = primitiveArray.OooO0oO()
            // Uses the same threshold as object arrays, but the reason also gives size divided by
            // 1024 with integer division, so 300000 adds ",292KB".
            if (arraySize >= 262144) {
                LogX.d(TAG,
                    "primitive arrayName:${primitiveArray.OooO0o()} typeName:${primitiveArray.OooO0o0().toString()} objectId:${primitiveArray.OooO00o().toLong() and 0xFFFFFFFFL} arraySize:$arraySize")
                mLeakingObjects.add(primitiveArray.OooO00o())
                mLeakReasonTable.put(primitiveArray.OooO00o(), "primitive array size over threshold:$arraySize,${arraySize / 1024}KB")
                counter.leakInstancesCount++
            }
        }
        HeapAnalyzeReporter.addClassInfo("primitive array", "Large Primitive Array", counter.instancesCount, counter.leakInstancesCount)
    }

    private fun initLeakDetector() {
        addDetector(ActivityLeakDetector(mHeapGraph))
        addDetector(FragmentLeakDetector(mHeapGraph))
        addDetector(BitmapLeakDetector(mHeapGraph))
        addDetector(NativeAllocationRegistryLeakDetector(mHeapGraph))
        addDetector(WindowLeakDetector(mHeapGraph))
        ClassHierarchyFetcher.initComputeGenerations(mComputeGenerations)
        mLeakReasonTable = HashMap()
    }

    /**
     * Any Throwable from setup or analysis counts as failure, and the elapsed time is logged
     * either way.
     */
    override fun onHandleIntent(intent: Intent?) {
        val start = SystemClock.uptimeMillis()
        val result = try {
            beforeAnalyze(intent)
            doAnalyze()
        } catch (e: Throwable) {
            LogX.e(TAG, "analyze fail :${e.message}")
            false
        } finally {
            LogX.d(TAG, "analyze time cost:${SystemClock.uptimeMillis() - start}")
        }
        mIpcReceiver?.send(if (result) 1001 else 1002, null)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Killing the hosting process after the service stops means nothing loaded for the
        // analysis survives into a later run.
        Process.killProcess(Process.myPid())
    }

    /**
     * Returns false without loading anything when HeapFile has no report file, and false when find
     * returns null. Only on success are paths and reasons added to HeapAnalyzeReporter and done()
     * called.
     */
    protected open fun doAnalyze(): Boolean {
        if (HeapFile.reportFile == null) {
            LogX.e(TAG, "reportFile no exist")
            return false
        }
        val leaks: Pair<List<c>, List<w>>? = find()
        if (leaks == null) {
            LogX.e(TAG, "leaks is null")
            return false
        }
        HeapAnalyzeReporter.addGCPath(leaks, mLeakReasonTable)
        HeapAnalyzeReporter.done()
        return true
    }

    /**
     * Passes mHeapGraph and mLeakingObjects to f, logging each progress step name, and repackages
     * its first and second results as an android.util.Pair.
     */
    fun findPath() : Pair<List<c>, List<w>> {
        LogX.d(TAG, "findPath object size:${mLeakingObjects.size}")
        val findingInput = f.OooO00o(mHeapGraph,
            b.am_2.OooO00o(), false, emptyList())
        val pathFindingResults = f(object : aa {
            override fun onAnalysisProgress(step: aa.b) {
                LogX.d(TAG, "step:${step.name}")
            }
        }).OooO0o0(findingInput, mLeakingObjects, true)
        return Pair(pathFindingResults.first, pathFindingResults.second)
    }
}
