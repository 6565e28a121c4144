// Stand-in for lidroid xUtils 2 ViewUtils: annotation-driven layout, view and listener injection for activities.
package com.lidroid.xutils;

import android.app.Activity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioGroup;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnCompoundButtonCheckedChange;
import com.lidroid.xutils.view.annotation.event.OnRadioGroupCheckedChange;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ViewUtils {

    /** Sets the @ContentView layout, fills @ViewInject fields and binds the event methods. */
    public static void inject(Activity activity) {
        for (Class<?> c = activity.getClass(); isAppClass(c); c = c.getSuperclass()) {
            ContentView contentView = c.getAnnotation(ContentView.class);
            if (contentView != null) {
                activity.setContentView(contentView.value());
                break;
            }
        }
        for (Class<?> c = activity.getClass(); isAppClass(c); c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                ViewInject viewInject = field.getAnnotation(ViewInject.class);
                if (viewInject == null) {
                    continue;
                }
                field.setAccessible(true);
                try {
                    field.set(activity, activity.findViewById(viewInject.value()));
                } catch (Exception e) {
                    throw new RuntimeException("@ViewInject failed for field " + c.getName() + "." + field.getName(), e);
                }
            }
            for (Method method : c.getDeclaredMethods()) {
                bindEvents(activity, method);
            }
        }
    }

    /** Framework and library classes hold no annotations to process. */
    private static boolean isAppClass(Class<?> c) {
        if (c == null) {
            return false;
        }
        String name = c.getName();
        return !name.startsWith("android.") && !name.startsWith("androidx.") && !name.startsWith("java.");
    }

    private static void bindEvents(final Activity activity, final Method method) {
        OnClick onClick = method.getAnnotation(OnClick.class);
        OnRadioGroupCheckedChange onRadio = method.getAnnotation(OnRadioGroupCheckedChange.class);
        OnCompoundButtonCheckedChange onCompound = method.getAnnotation(OnCompoundButtonCheckedChange.class);
        // Only these three event annotations are bound in this stub; xUtils 2 also binds others,
        // such as OnItemClick and OnLongClick, which get no listener here.
        if (onClick == null && onRadio == null && onCompound == null) {
            return;
        }
        method.setAccessible(true);
        if (onClick != null) {
            for (int id : onClick.value()) {
                View view = activity.findViewById(id);
                if (view != null) {
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            invoke(activity, method, v);
                        }
                    });
                }
            }
        }
        if (onRadio != null) {
            for (int id : onRadio.value()) {
                View view = activity.findViewById(id);
                // like xUtils 2, an id that is not a RadioGroup gets no listener
                if (view instanceof RadioGroup) {
                    ((RadioGroup) view).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(RadioGroup group, int checkedId) {
                            invoke(activity, method, group, checkedId);
                        }
                    });
                }
            }
        }
        if (onCompound != null) {
            for (int id : onCompound.value()) {
                View view = activity.findViewById(id);
                if (view instanceof CompoundButton) {
                    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                            invoke(activity, method, button, isChecked);
                        }
                    });
                }
            }
        }
    }

    private static void invoke(Object target, Method method, Object... args) {
        try {
            method.invoke(target, args);
        } catch (InvocationTargetException e) {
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
