// Stand-in for xUtils 2's ViewUtils (not served by the registry): injects @ViewInject fields and
// wires @OnClick methods of an Activity by reflection.
package com.lidroid.xutils;

import android.app.Activity;
import android.view.View;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ViewUtils {

    /**
     * Walks the activity's class and its superclasses up to the first android class. A field gets
     * the view of its id when that view fits the field's type, otherwise it stays null. A click
     * method is set on every listed id that exists; missing ids are skipped.
     */
    public static void inject(Activity activity) {
        for (Class<?> c = activity.getClass(); c != null && !c.getName().startsWith("android"); c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                ViewInject viewInject = field.getAnnotation(ViewInject.class);
                if (viewInject == null) {
                    continue;
                }
                View view = activity.findViewById(viewInject.value());
                if (field.getType().isInstance(view)) {
                    try {
                        field.setAccessible(true);
                        field.set(activity, view);
                    } catch (IllegalAccessException e) {
                        throw new RuntimeException(e);
                    }
                }
            }
            for (Method method : c.getDeclaredMethods()) {
                OnClick onClick = method.getAnnotation(OnClick.class);
                if (onClick == null) {
                    continue;
                }
                method.setAccessible(true);
                View.OnClickListener listener = v -> invoke(method, activity, v);
                for (int id : onClick.value()) {
                    View view = activity.findViewById(id);
                    if (view != null) {
                        view.setOnClickListener(listener);
                    }
                }
            }
        }
    }

    private static void invoke(Method method, Object target, View view) {
        try {
            method.invoke(target, view);
        } catch (InvocationTargetException e) {
            // Hand on what the click method threw, unwrapped.
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
