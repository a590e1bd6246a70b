package com.fennenex.services;

import android.app.Application;

/** Keeps the application, for the work that is scheduled outside any screen. */
public class ScheduleWorkManager {
    private static final ScheduleWorkManager instance = new ScheduleWorkManager();
    private Application application;

    public static ScheduleWorkManager getInstance() {
        return instance;
    }

    public void setApplication(Application application) {
        this.application = application;
    }

    public Application getApplication() {
        return application;
    }
}
