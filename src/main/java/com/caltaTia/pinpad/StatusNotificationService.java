package com.caltaTia.pinpad;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.ResultReceiver;
import android.provider.Settings;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.mirivo.datecspaysdk.app.CaltaTiaTransaction;

public class StatusNotificationService extends Service {
    private static  final String _TAG = StatusNotificationService.class.getSimpleName();

    public static final String CHANNEL_ID = Application.getProcessName();
    private static final int CH_NOTIFICATION_ID1 = 91;
    private static final int CH_NOTIFICATION_ID2 = 92;
    public static final String TIMER_STATE = "TIMER_STATE";

    private Context mCtx;

    private CounterClass timer;
    private NotificationCompat.Builder notification1;

    private boolean auto_end_of_day;

    public StatusNotificationService() {
        super();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mCtx = this;
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        if ("STOP_ACTION".equals(intent.getAction())) {
            stopForeground(true);
            stopSelf();
        }else {
            int interval = intent.getIntExtra("interval", 60);
            auto_end_of_day = intent.getBooleanExtra("auto_end_of_day", true);

            // Polls the pinpad status every "interval" seconds
            if (timer != null)
                timer.cancel();
            timer = new CounterClass(interval * 100000, interval * 1000);
            timer.cancel();
            timer.start();

            createNotificationChannel();
            Intent notificationIntent = new Intent(this, PinpadActivity.class);

            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_SINGLE_TOP);

            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);

            notification1 = new NotificationCompat.Builder(this, CHANNEL_ID)
                    .setSmallIcon(R.drawable.ic_notification)
                    .setContentTitle(PinpadActivity.mNotificationTitle)
                    .setContentText(getString(R.string.notification_description))
                    .setContentIntent(pendingIntent)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setDefaults(NotificationCompat.DEFAULT_ALL)
                    .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                    .setAutoCancel(true);

            Notification notification = notification1.build();

            startForeground(CH_NOTIFICATION_ID1, notification);
        }

        return START_NOT_STICKY;
    }

    private void createNotificationChannel() {
            String channelName = "TerminalStatusChannel";
            NotificationChannel chan = new NotificationChannel(CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_LOW);
            chan.enableVibration(true);
            NotificationManager manager = getSystemService(NotificationManager.class);
            manager.createNotificationChannel(chan);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        if (timer!=null)
            timer.cancel();
        super.onDestroy();
    }

    private void startTransactionGET_PINPAD_STATUS() {
        try{
            CaltaTiaTransaction eftTransaction = new CaltaTiaTransaction.Builder(26)
                    .build();

            MyReceiver receiver = new MyReceiver(new Handler());
            eftTransaction.startService(mCtx, receiver);

        } catch(Exception ex){
            ex.printStackTrace();
        }
    }

    private void startTMSUpdate() {
        TransactionResultReceiver receiver = new TransactionResultReceiver(PinpadActivity.pinpadActivity, new Handler());
        CaltaTiaTransaction eftTransaction = new CaltaTiaTransaction.Builder(15).build();
        eftTransaction.startService(mCtx, receiver);
    }

    private void startEOD() {
        TransactionResultReceiver receiver = new TransactionResultReceiver(PinpadActivity.pinpadActivity, TransactionResultReceiver.OperationType.End_of_day, new Handler());
        receiver.setDetailedReport(false);
        CaltaTiaTransaction eftTransaction = new CaltaTiaTransaction.Builder(10).setTags(TransactionResultReceiver.requestedTags()).build();
        eftTransaction.startService(PinpadActivity.pinpadActivity, receiver);
    }

    private class MyReceiver extends ResultReceiver {
        int iconId = R.drawable.ic_info_black_24dp;

        public MyReceiver(Handler handler) {
            super(handler);
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            String message = "";

            if(resultCode == 1) {
                int result = resultData.getInt("transaction_result");

                if (result == 0) {
                    byte[] data = (byte[]) resultData.get("transaction_data");

                    if (data[0] == 'R') {
                        message = "REVERSAL 'R'"; iconId = R.drawable.ic_original;
                    }
                    else
                    if (data[0] == 'C') {
                        message = "HANG TRANSACTION 'C'"; iconId = R.drawable.ic_copyright;
                    }

                    if (data[1] == '\u0001') {
                        message = getString(R.string.neeed_end_of_day);

                         if (auto_end_of_day) {
                             Log.d(_TAG, "AUTO EOD");
                             startEOD();
                         }
                    }
                    else
                    if (data[1] == '\u0002') {
                        message = getString(R.string.tms_upadte);
                        startTMSUpdate();
                    }
                }
                else if (result == 1) {
                    int Pinpad_error_code = resultData.getInt("transaction_error_code");

                    message = mCtx.getString(R.string.transaction_declined) + "\n\n";
                    message += Translate.getPinpadError(mCtx, Pinpad_error_code) + "\n";
                    message += checkHostCode(resultData);

                    message = mCtx.getString(R.string.title_transaction_complete) + "\n" + message;
                }
                else {
                    int Pinpad_error_code = resultData.getInt("transaction_error_code");

                    message = mCtx.getString(R.string.transaction_error) + "\n\n";
                    message += Translate.getPinpadError(mCtx, Pinpad_error_code) + "\n";
                    message += checkHostCode(resultData);

                    message = mCtx.getString(R.string.title_transaction_complete) + "\n" + message;
                }

                 if (message.length() > 0)
                     sendNotification(PinpadActivity.mNotificationTitle, message, iconId);
                 else
                     clearNotification();
            } else if (resultCode == 2) {
                int serviceErrorCode = resultData.getInt("error_code");
                String errorMessage;

                if (serviceErrorCode == 2)
                    errorMessage = mCtx.getString(R.string.invalid_data);
                else if (serviceErrorCode == 3)
                    errorMessage = mCtx.getString(R.string.communication_error);
                else if (serviceErrorCode == 4)
                    errorMessage = mCtx.getString(R.string.pinpad_error) + resultData.getInt("pinpad_error_code");
                else
                    errorMessage = mCtx.getString(R.string.general_error);

                errorMessage += "\n\n";
                errorMessage += resultData.getString("error_message");

                message = mCtx.getString(R.string.transaction_error) + "\n";
                message += errorMessage;

                sendNotification(PinpadActivity.mNotificationTitle, message, iconId);
            }
        }

        private void sendNotification(String mNotificationTitle, String message, int iconId) {
            Intent intent = new Intent(TIMER_STATE);
            intent.putExtra(CHANNEL_ID, message);

            LocalBroadcastManager.getInstance(StatusNotificationService.this).sendBroadcast(intent);

            notification1.setSmallIcon(iconId);

            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(StatusNotificationService.this);

            notification1.setContentTitle(mNotificationTitle);
            notification1.setContentText(message);

            notificationManager.notify(CH_NOTIFICATION_ID2, notification1.build());
        }

        private void clearNotification() {
            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(StatusNotificationService.this);
            notificationManager.cancel(CH_NOTIFICATION_ID2);
        }

        private String checkHostCode(Bundle result) {
            String message = "";

            if (result.containsKey("transaction_host_code")) {
                int hostCode = (int) result.get("transaction_host_code");
                message = Translate.getHostError(mCtx, hostCode);
            }
            return message;
        }
    }

    public class CounterClass extends CountDownTimer {
        public CounterClass(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }
        @Override
        public void onTick(long millisUntilFinished) {
            startTransactionGET_PINPAD_STATUS();
        }

        @Override
        public void onFinish() {
            start();
        }
    }

}
