/*
 * Building blocks for a handler that tracks tasks in a lock-guarded doubly linked list. Each
 * TaskNode wraps its runnable in a TaskRunnable, which first unlinks the node and then runs the
 * runnable. Both the runnable and the node are held weakly, so a task whose runnable has been
 * collected does nothing. InnerHandler forwards each message to its owner's callback, or to
 * dispatchMessage when no callback is set, and drops it once the owner is gone.
 */
package com.vivo.wallet.base.component.view.handler;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class MessageHandler {

    /**
     * 执行前先把所属节点从链表中移除
     */
    private static final class TaskRunnable implements Runnable {
        private final WeakReference<Runnable> runnableRef;
        private final WeakReference<TaskNode> nodeRef;

        TaskRunnable(WeakReference<Runnable> runnableRef, WeakReference<TaskNode> nodeRef) {
            this.runnableRef = runnableRef;
            this.nodeRef = nodeRef;
        }


        @Override
        public void run() {
            Runnable runnable = runnableRef.get();
            TaskNode node = nodeRef.get();
            // Unlinking before running means the node is out of the list even if the runnable
            // throws.
            if (node != null) {
                node.detach();
            }
            if (runnable != null) {
                runnable.run();
            }
        }
    }

    /**
     * 双向链表节点
     */
    private static final class TaskNode {
        Lock lock;
        TaskNode prev;
        TaskNode next;
        final TaskRunnable task;

        public TaskNode(Lock lock, Runnable r) {
            this.lock = lock;
            // The task points back to this node only weakly, so holding the task alone does not
            // keep the node reachable.
            this.task = new TaskRunnable(new WeakReference<>(r), new WeakReference<>(this));
        }

        public TaskRunnable detach() {
            // Neighbour links are rewritten under the shared lock so concurrent detaches cannot
            // interleave. The node's own links are then cleared, which makes a second detach a
            // no-op.
            lock.lock();
            try {
                if (prev != null) {
                    prev.next = next;
                }

                if (next != null) {
                    next.prev = prev;
                }

                prev = null;
                next = null;

                return task;
            } finally {
                lock.unlock();
            }
        }
    }

    private static class InnerHandler extends Handler {
        private final WeakReference<MessageHandler> handlerRef;
        InnerHandler(MessageHandler handler) {
            handlerRef = new WeakReference<>(handler);
        }


        @Override
        public void handleMessage(Message msg) {
            MessageHandler handler = handlerRef.get();
            if (handler != null ) {
                // A set callback receives every message; otherwise the overridable dispatchMessage
                // handles it.
                if (handler.callback != null) {
                    handler.callback.handleMessage(msg);
                } else {
                    handler.dispatchMessage(msg);
                }
            }
        }
    }

    private final Handler.Callback callback;
    private Lock lock = new ReentrantLock();

    public MessageHandler() {
        new TaskNode(lock, null);
        this.callback = null;
        new InnerHandler(this);
    }


    /**
     * 消息回调，默认不处理
     */
    public void dispatchMessage(Message msg) {

    }


}
