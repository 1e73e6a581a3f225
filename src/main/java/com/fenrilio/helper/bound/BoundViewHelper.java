package com.fenrilio.helper.bound;

import android.view.View;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Fills @BoundView fields from a view tree and wires @BoundClick / isClick listeners.
 */
public class BoundViewHelper {

    public static View boundView(final Object target, View root) {
        for (Class<?> c = target.getClass(); c != null && !isFramework(c); c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                BoundClick click = m.getAnnotation(BoundClick.class);
                if (click == null) continue;
                for (int id : click.value()) setClick(target, root.findViewById(id), m);
            }
            for (Field f : c.getDeclaredFields()) {
                BoundView bound = f.getAnnotation(BoundView.class);
                if (bound == null) continue;
                View view = root.findViewById(bound.value());
                // a header or footer tree fills only its own fields
                if (view == null) continue;
                f.setAccessible(true);
                try {
                    f.set(target, view);
                } catch (Exception e) {
                    throw new RuntimeException("@BoundView " + c.getSimpleName() + "." + f.getName(), e);
                }
                if (bound.isClick()) setClick(target, view, clickMethod(target));
            }
        }
        return root;
    }

    private static boolean isFramework(Class<?> c) {
        String name = c.getName();
        return name.startsWith("android.") || name.startsWith("java.");
    }

    // The @BoundClick method, or else a method onClick(View)
    private static Method clickMethod(Object target) {
        for (Class<?> c = target.getClass(); c != null && !isFramework(c); c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.isAnnotationPresent(BoundClick.class)) return m;
            }
        }
        try {
            return target.getClass().getMethod("onClick", View.class);
        } catch (NoSuchMethodException e) {
            return null;
        }
    }

    private static void setClick(final Object target, View view, final Method method) {
        if (view == null) return;
        if (method == null) {
            if (target instanceof View.OnClickListener) view.setOnClickListener((View.OnClickListener) target);
            return;
        }
        method.setAccessible(true);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    method.invoke(target, v);
                } catch (InvocationTargetException e) {
                    Throwable cause = e.getCause();
                    if (cause instanceof RuntimeException) throw (RuntimeException) cause;
                    if (cause instanceof Error) throw (Error) cause;
                    throw new RuntimeException(cause);
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                }
            }
        });
    }
}
