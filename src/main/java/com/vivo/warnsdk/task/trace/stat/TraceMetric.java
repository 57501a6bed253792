/*
 * Holds one aggregated trace statistic: a category with its summed cost and a count of folded-in
 * samples that starts at 1 for the sample passed to the constructor. The short constructor derives
 * traceId by encoding the category number through the TraceCodec singleton.
 */
package com.vivo.warnsdk.task.trace.stat;

import com.vivo.warnsdk.task.trace.TraceCodec;

public class TraceMetric {
    public int category;
    public int totalCost;
    public int count = 1;
    public int level;
    public String traceId;

    public TraceMetric(int category, int totalCost, int level) {
        this(category, totalCost, level, TraceCodec.getInstance().encode(String.valueOf(category)));
    }

    public TraceMetric(int category, int totalCost, int level, String traceId) {
        this.category = category;
        this.totalCost = totalCost;
        this.level = level;
        this.traceId = traceId;
    }

    /**
     * Each call adds one sample, so after constructing with cost 10 and accumulating 5, count is 2
     * and totalCost is 15.
     */
    public void accumulate(long cost) {
        count++;
        totalCost += cost;
    }

    @Override
    public String toString() {
        return level + "," + category + "," + count + "," + totalCost + "," + traceId;
    }
}
