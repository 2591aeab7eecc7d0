/*
 * Turns each received broadcast into a one-time background job. It copies the broadcast's integer
 * "key_mode" extra (0 when absent) into the input data of a `CommonWorker` request and enqueues it
 * with WorkManager, so the work runs outside the receiver callback.
 */
package com.jaltetec.didgah.common;

import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.LinkedHashMap;
import java.util.Map;

public class CommonReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(final Context context, Intent intent) {

        if (context.getApplicationContext() instanceof BaseApplication)
            ((BaseApplication) context.getApplicationContext()).getClass();

        OneTimeWorkRequest.Builder workerRequest = new OneTimeWorkRequest.Builder(CommonWorker.class);

        Map<String, Object> map = new LinkedHashMap();
        map.put("key_mode", intent.getIntExtra("key_mode", 0));
        Data workerData = new Data(map);
        workerRequest.setInputData(workerData);

        OneTimeWorkRequest request = workerRequest.build();
        WorkManager.getInstance(context).enqueue(request);
    }
}
