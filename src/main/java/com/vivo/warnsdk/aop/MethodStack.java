/*
 * Keeps a per-thread stack of null markers: enter pushes one and exit pops one, creating the stack
 * on first use. If exit runs on a thread that has no stack yet, it pushes a marker first so the
 * pop has something to remove.
 */
package com.vivo.warnsdk.aop;

import java.util.Stack;

/**
 * MethodStack：每个线程的方法调用栈，enter时入栈，exit时出栈。
 */
public class MethodStack
{
    private static ThreadLocal<Stack<Object>> stack = new ThreadLocal<Stack<Object>>();

    public static void enter()
    {
        if(stack.get() == null)
        {
            stack.set(new Stack<Object>());
        }

        stack.get().push(null);
    }

    public static void exit()
    {
        if(stack.get() == null)
        {
            stack.set(new Stack<Object>());
            stack.get().push(null);
        }

        stack.get().pop();
    }
}
