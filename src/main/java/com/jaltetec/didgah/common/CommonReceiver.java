package com.jaltetec.didgah.common;

import work.WorkRequestBuilder;
import work.WorkData;
import app.worker.WorkRecord;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import scheduler.WorkScheduler;

import com.google.android.gms.internal.measurement.w3_2;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Hands the broadcast's key_mode, defaulting to 0, to a CommonWorker job, so the work runs outside
 * onReceive.
 */
public class CommonReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(final Context context, Intent intent) {

        if (context.getApplicationContext() instanceof BaseApplication)
            ((BaseApplication) context.getApplicationContext()).getClass();

        WorkRequestBuilder workerRequest = new WorkRequestBuilder(0, CommonWorker.class);

        Map<String, Object> map = new LinkedHashMap();
        map.put("key_mode", intent.getIntExtra("key_mode", 0));
        WorkData workerData = new WorkData(map);
        w3_2.Q(workerData);
        workerRequest.workSpec.input = workerData;

        WorkRecord request = workerRequest.build();
        // Every broadcast enqueues its own request, with no deduplication here.
        WorkScheduler.getInstance(context).enqueue(request);
    }
}
