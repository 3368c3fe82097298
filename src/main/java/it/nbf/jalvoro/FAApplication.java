package it.nbf.jalvoro;

import a2.o_2;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;

import util.AppLog;

import u4.d_2;

import z1.e0_2;

public class FAApplication extends Application
{
    private static Context appContext;
    private static Resources appResources;

    public static Context getAppContext() {
        return FAApplication.appContext;
    }

    /**
     * The static context and resources are set first so the initialisers that follow, and any code
     * they run, can reach getAppContext().
     */
    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        appResources = getResources();
        AppLog.configure();
        d_2.b(getApplicationContext(), d_2.a_2.LATEST, null);
        e0_2.M(getApplicationContext());
        o_2.a(this);
    }
}
