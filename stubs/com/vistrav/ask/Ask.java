package com.vistrav.ask;

import android.app.Activity;
import android.content.Intent;

import com.vistrav.ask.annotations.AskDenied;
import com.vistrav.ask.annotations.AskGranted;

import java.lang.reflect.Method;

/**
 * Working replacement for the permission library, which no registry serves.
 * Ask.on(activity).forPermissions(...).go() asks the host for the permissions through AskActivity;
 * each permission's result then calls the asking activity's public method annotated
 * {@code @AskGranted(permission)} or {@code @AskDenied(permission)} with the request code.
 */
public class Ask {

    static final int REQUEST_CODE = 501;
    static final String PERMISSIONS = "permissions";

    /** The activity that asked last; AskActivity hands the results to it. */
    static Activity caller;

    private final Activity activity;
    private String[] permissions = {};

    private Ask(Activity activity) {
        this.activity = activity;
    }

    public static Ask on(Activity activity) {
        return new Ask(activity);
    }

    public Ask forPermissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public void go() {
        caller = activity;
        activity.startActivity(new Intent(activity, AskActivity.class).putExtra(PERMISSIONS, permissions));
    }

    /**
     * Calls each of the caller's methods annotated for this permission and result.
     */
    static void dispatch(String permission, boolean granted, int requestCode) {
        for (Method method : caller.getClass().getMethods()) {
            AskGranted onGrant = method.getAnnotation(AskGranted.class);
            AskDenied onDenial = method.getAnnotation(AskDenied.class);
            String target = granted ? (onGrant == null ? null : onGrant.value())
                    : (onDenial == null ? null : onDenial.value());
            if (permission.equals(target)) {
                try {
                    method.invoke(caller, requestCode);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }
}
