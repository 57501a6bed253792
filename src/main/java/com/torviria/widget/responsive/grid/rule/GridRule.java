/*
 * Holds one grid scheme: five GridOp entries, a reference string, an adapter string and a list of
 * breakpoint listeners. Builder gathers per-op settings in five GridOp.Builder instances, created
 * with 1, 2, 4, 8 and 16. build() appends their results to the rule in that fixed order.
 * GridRuleController scans getGridOps in list order and takes the first op whose breakpoint value
 * is at least the measured width, so this order decides which op is chosen. It then passes that op
 * to dispatchBreakPointChange, which calls every registered listener.
 */
package com.torviria.widget.responsive.grid.rule;

import com.torviria.widget.responsive.breakpoint.config.BreakPointListener;
import com.torviria.widget.responsive.breakpoint.config.GridOp;

import java.util.ArrayList;

/**
 * 栅格规则类
 */
public class GridRule {

    /**
     * Id of the view whose width is measured when the reference is "component"; the controller
     * finds it from the root view, and it stays 0 until setViewId is called.
     */
    private int viewId;//监听View绑定号

    /**
     * "window" is one of the two strings GridRuleController compares against: it pairs with
     * maxWidth -1, while "component" pairs with -2.
     */
    private String reference = "window";//默认参考标准

    /**
     * bindGridRule switches on this string; "spring" and any unknown value both select
     * SpringLayoutAdapter.
     */
    private String adapter = "spring";//默认适配算法

    //用于存储不同的断点的GridOp
    private final ArrayList<GridOp> gridOps = new ArrayList<>();

    //观察者集合
    private final ArrayList<BreakPointListener> listeners = new ArrayList<>();

    /**
     * 添加断点操作
     */
    private void addGridOp(GridOp gridOp) {
        // Only Builder.build calls this, and nothing is deduplicated, so calling build twice on
        // one Builder appends five more ops to the same rule.
        gridOps.add(gridOp);
    }


    /**
     * 添加断点变化监听
     */
    public void addListener(BreakPointListener listener) {
        // contains uses equals, so adding the same listener again is ignored and it is notified
        // once per dispatch.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * 设置断点监听
     */
    public void setListeners(ArrayList<BreakPointListener> listeners) {
        // Replaces the list instead of merging, and skips the duplicate check that addListener
        // does; a null argument makes addAll throw NullPointerException.
        this.listeners.clear();
        this.listeners.addAll(listeners);
    }

    /**
     * 获取断点监听集合
     */
    public ArrayList<BreakPointListener> getListeners() {
        // Returns the live list, not a copy, so a caller's changes affect later dispatches.
        return listeners;
    }

    /**
     * 获取适配器类型
     */
    public String getAdapter() {
        return adapter;
    }

    /**
     * 获取断点操作集合
     */
    public ArrayList<GridOp> getGridOps() {
        // Also the live list; the controller reads it in order to choose a breakpoint.
        return gridOps;
    }

    /**
     * 获取参考系
     */
    public String getReference() {
        return reference;
    }

    /**
     * 触发分发断点变化
     */
    public void dispatchBreakPointChange(GridOp op) {
        // Listeners run in insertion order; null entries, which setListeners can add, are skipped.
        // Adding or removing listeners from inside a callback makes this for-each throw
        // ConcurrentModificationException.
        for (BreakPointListener listener : listeners) {
            if (listener != null) {
                listener.onBreakPointChange(op);
            }
        }
    }

    /**
     * 设置适配器
     */
    public void setAdapter(String adapter) {
        this.adapter = adapter;
    }

    /**
     * 设置参考系
     */
    public void setReference(String reference) {
        this.reference = reference;
    }

    public void setViewId(int id) {
        this.viewId = id;
    }

    public int getViewId() {
        return viewId;
    }


    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("GridRule{");
        // j counts only non-null ops, so labels have no gaps: for ops [a, null, b] the output
        // shows gridOp0 and gridOp1.
        int j = 0;
        for (int i = 0; i < gridOps.size(); i++) {
            final GridOp gridOp = gridOps.get(i);
            if (gridOp != null) {
                sb.append("gridOp").append(j).append("=").append(gridOp.toString()).append("\n");
                j++;
            }
        }
        if (reference != null) {
            sb.append(", reference=").append(reference.toString()).append("\n");
        }
        if (adapter != null) {
            sb.append(", adapter=").append(adapter.toString()).append("\n");
        }
        sb.append('}');
        return sb.toString();
    }

    /**
     * 栅格规则构建者
     */
    public static class Builder {
        /**
         * A single rule is created per Builder, and build returns this same instance each time.
         */
        GridRule rule = new GridRule();
        GridOp.Builder op1 = new GridOp.Builder(1);
        GridOp.Builder op2 = new GridOp.Builder(2);
        GridOp.Builder op4 = new GridOp.Builder(4);
        GridOp.Builder op8 = new GridOp.Builder(8);
        GridOp.Builder op16 = new GridOp.Builder(16);

        /**
         * 设置op2、op4、op8的边距
         *
         * @return 构造者
         */
        public Builder setOps2_4_8Mins(int op2m, int op4m, int op8m) {
            // Only ops 2, 4 and 8 get a margin here; ops 1 and 16 keep whatever their builders
            // already hold.
            op2.setMargin(op2m);
            op4.setMargin(op4m);
            op8.setMargin(op8m);
            return this;
        }

        /**
         * Despite "Max" in its name, this sets the gutter of ops 2, 4 and 8.
         */
        public Builder setOps248MaxValues(int op2Value, int op4Value, int op8Value) {
            op2.setGutter(op2Value);
            op4.setGutter(op4Value);
            op8.setGutter(op8Value);
            return this;
        }

        /**
         * Sets the column value of ops 2, 4 and 8 only.
         */
        public Builder setOps248Values(int op2Value, int op4Value, int op8Value) {
            op2.setColumn(op2Value);
            op4.setColumn(op4Value);
            op8.setColumn(op8Value);
            return this;
        }

        /**
         * The second argument is named margin, but it is passed to setOffset, not setMargin.
         */
        public Builder setOp1Config(float contentWidth, int margin) {
            op1.setSpan(contentWidth);
            op1.setOffset(margin);
            return this;
        }

        /**
         * Same as setOp1Config, plus an order value for op 1.
         */
        public Builder setOp1Full(float contentWidth, int moveLeft, int order) {
            op1.setSpan(contentWidth);
            op1.setOffset(moveLeft);
            op1.setOrder(order);
            return this;
        }

        public Builder setOp1Width(float contentWidth) {
            op1.setSpan(contentWidth);
            return this;
        }

        public Builder setOp2Width(float contentWidth) {
            op2.setSpan(contentWidth);
            return this;
        }

        public Builder setOp2Config(float contentWidth, int margin) {
            op2.setSpan(contentWidth);
            op2.setOffset(margin);
            return this;
        }

        public Builder setOp2Full(float contentWidth, int moveLeft, int order) {
            op2.setSpan(contentWidth);
            op2.setOffset(moveLeft);
            op2.setOrder(order);
            return this;
        }

        public Builder setOp4Width(float contentWidth) {
            op4.setSpan(contentWidth);
            return this;
        }

        public Builder setOp8Config(float contentWidth, int margin) {
            op8.setSpan(contentWidth);
            op8.setOffset(margin);
            return this;
        }

        public Builder setOp4Config(float contentWidth, int margin) {
            op4.setSpan(contentWidth);
            op4.setOffset(margin);
            return this;
        }

        public Builder setOp4Full(float contentWidth, int moveLeft, int order) {
            op4.setSpan(contentWidth);
            op4.setOffset(moveLeft);
            op4.setOrder(order);
            return this;
        }

        public Builder setOp8Width(float contentWidth) {
            op8.setSpan(contentWidth);
            return this;
        }

        /**
         * The margin argument goes to setOffset, as in the other *Config and *Full methods.
         */
        public Builder setOp8Full(float contentWidth, int margin, int order) {
            op8.setSpan(contentWidth);
            op8.setOffset(margin);
            op8.setOrder(order);
            return this;
        }

        public Builder setOp16Width(float contentWidth) {
            op16.setSpan(contentWidth);
            return this;
        }

        public Builder setOp16Config(float contentWidth, int margin) {
            op16.setSpan(contentWidth);
            op16.setOffset(margin);
            return this;
        }

        /**
         * Arguments map in order to ops 1, 2, 4, 8 and 16 and set their column values.
         */
        public Builder setAllOpsValues(int op1Value, int op2Value, int op4Value, int op8Value, int op16Value) {
            op1.setColumn(op1Value);
            op2.setColumn(op2Value);
            op4.setColumn(op4Value);
            op8.setColumn(op8Value);
            op16.setColumn(op16Value);
            return this;
        }


        /**
         * Sets the margin of all five ops, taking arguments in the order 1, 2, 4, 8, 16.
         */
        public Builder setAllOpsMins(int op1m, int op2m, int op4m, int op8m, int op16m) {
            op1.setMargin(op1m);
            op2.setMargin(op2m);
            op4.setMargin(op4m);
            op8.setMargin(op8m);
            op16.setMargin(op16m);
            return this;
        }

        /**
         * Sets the gutter of all five ops, in the same argument order as setAllOpsValues.
         */
        public Builder setAllOpsMaxValues(int op1Value, int op2Value, int op4Value, int op8Value, int op16Value) {
            op1.setGutter(op1Value);
            op2.setGutter(op2Value);
            op4.setGutter(op4Value);
            op8.setGutter(op8Value);
            op16.setGutter(op16Value);
            return this;
        }

        /**
         * Writes the value to the rule and to every op builder so both agree; the controller later
         * copies the rule's reference onto the chosen op's breakpoint in any case.
         */
        public Builder setReference(String reference) {
            rule.setReference(reference);
            op1.setReference(reference);
            op2.setReference(reference);
            op4.setReference(reference);
            op8.setReference(reference);
            op16.setReference(reference);
            return this;
        }

        /**
         * Call this before the built rule is passed to bindGridRule, because that method reads the
         * adapter string only once, at bind time.
         */
        public Builder setAdapter(String adapter) {
            rule.setAdapter(adapter);
            op1.setAdapter(adapter);
            op2.setAdapter(adapter);
            op4.setAdapter(adapter);
            op8.setAdapter(adapter);
            op16.setAdapter(adapter);
            return this;
        }

        public GridRule build() {
            // Each op builder is built once per call, in ascending order, and the results are
            // appended to the same rule.
            rule.addGridOp(op1.build());
            rule.addGridOp(op2.build());
            rule.addGridOp(op4.build());
            rule.addGridOp(op8.build());
            rule.addGridOp(op16.build());
            return rule;
        }
    }


}
