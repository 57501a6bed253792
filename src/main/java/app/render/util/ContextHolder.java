/*
 * Pairs a context object with a file name so one value can carry both, as
 * ResourceReader.readAssetBytes expects.
 */
package app.render.util;

import android.content.Context;

public class ContextHolder {
    private final Object context;
    private String name;

    public ContextHolder(Object context,int i,String name) {
        this.context = context;
        this.name = name;
    }

    /**
     * 获取 Context
     *
     * @return Context 实例
     */
    public Context getContext() {
        // The cast happens here, not in the constructor, so a non-Context argument fails only when
        // read.
        return (Context) context;
    }

    /**
     * 获取文件名称
     *
     * @return 文件名称
     */
    public String getName() {
        return name;
    }
}
