/*
 * Lets the user pick an image file and send its raw bytes to the fiscal device as the logo or as a
 * named stamp, and can also print a stamp by name. onActivityResult stores the picked file's bytes
 * in imageAsByteArray, and the upload buttons read it from there, Base64-encode it and pass it to
 * uploadLogo or uploadStamp. Each upload frames the data between a start-load call and a stop-load
 * call on cmdConfig and sends 36-character chunks on a worker task. A horizontal ProgressDialog is
 * handed to MainActivity.myTask, and its Cancel button clears a flag that the chunk loop checks
 * before each chunk. After a logo the device is restarted; after a stamp, StampOperation("1",
 * name) is called with the stamp's file name.
 */
package com.mirivo.adude.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.mirivo.adude.R;
import com.mirivo.adude.cmd.FiscalRunnable;
import com.mirivo.adude.cmd.TaskFP;
import com.mirivo.adude.cmd.cmdConfig;
import com.mirivo.adude.databinding.PageLogoStampFragBinding;
import com.mirivo.adude.tools.RegExpr;
import com.mirivo.fiscalprinter.SDK.FiscalDevice;
import com.mirivo.fiscalprinter.SDK.FiscalException;
import com.google.android.gms.common.util.IOUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

public class PageLogoStampFragment extends Fragment {
    private PageLogoStampFragBinding binder;
    /**
     * Holds the picked file's bytes exactly as read, not decoded pixels. It is null until a pick
     * succeeds and is set back to null when decoding fails.
     */
    private byte[] imageAsByteArray;

    /**
     * This request code is what lets onActivityResult tell the image-pick result apart from other
     * results.
     */
    private static int OPEN_IMAGE_RESULTS = 123;

    /**
     * The dialog from the latest upload; the worker task updates its max and progress from its own
     * thread.
     */
    private ProgressDialog progress;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binder = PageLogoStampFragBinding.inflate( inflater, container, false);

        // When TaskFP.isFUVAS is true, no view is returned, even though the binding has already
        // been inflated.
        if (TaskFP.isFUVAS) {
            return null;
        }
        return  binder.getRoot();
    }

    private void uploadLogo(String _str){
        // The flag is a one-element array so that the Cancel listener can change it and the worker
        // loop can read it; captured locals must be effectively final.
        final boolean[] runLoading = {true};
        progress = new ProgressDialog(getContext());
        progress.setTitle(R.string.title_loading_logo);
        progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progress.setCancelable(false);
        progress.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancelling only stops further chunks. logoStopLoad and deviceRestart
                        // still run after the loop ends.
                        runLoading[0] = false;
                        dialog.dismiss();
                    }
                });
        // The dialog is handed to the task runner rather than shown here.
        MainActivity.myTask.setProgressDialog(progress);

        FiscalRunnable myRunnable = new FiscalRunnable() {
            @Override
            public void run(FiscalDevice device) throws FiscalException, IOException {
                final cmdConfig config = new cmdConfig(device);
                config.logoStartLoad();

                // The maximum is the number of whole 36-character pieces in the text before the
                // newlines are removed. For example, 100 characters give 2.
                progress.setMax(_str.length()/36);
                // Base64.DEFAULT breaks its output into lines, so the line breaks are removed to
                // keep every chunk pure Base64 text.
                final String logoStr=_str.replaceAll("(\\n)","");
                String buffer = new String(logoStr);
                // For example, 80 characters are sent as 36, then 36, then the last 8 through the
                // short branch, which breaks. A length that is an exact multiple of 36 ends when
                // the buffer is empty, with no short chunk. Progress goes up only for full chunks.
                while(runLoading[0] && buffer.length() > 0) {
                    if(buffer.length() < 36) {
                        config.logoDataLoad(buffer);
                        break;
                    } else {
                        config.logoDataLoad(buffer.substring(0, 36));
                        buffer=buffer.substring(36);
                        progress.setProgress(progress.getProgress() + 1);
                    }
                }
                // The stop and restart calls follow the loop whether it ran to the end or was
                // cancelled.
                config.logoStopLoad();
                config.deviceRestart();
                MainActivity.myTask.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // MainActivity.sb is called on the UI thread, with this fragment's view.
                        MainActivity.sb(getView(), "The logo was loaded…");
                    }
                });

            }
        };
        MainActivity.myTask.runTask(myRunnable);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binder.btnOpenImage.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent();
                    intent.setType("image/*");
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    // The chosen file comes back through onActivityResult with OPEN_IMAGE_RESULTS;
                    // any failure to start the picker is shown as a toast.
                    startActivityForResult(intent,OPEN_IMAGE_RESULTS);
                } catch (Exception e) {
                    postToast(e.getMessage());
                    e.printStackTrace();
                }
            }
        });
        binder.btnLogoUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The upload starts only when a file has been picked and it has at least one byte.
                if (!(imageAsByteArray == null) && !(imageAsByteArray.length < 1)) {
                    // The whole file is encoded as it is; it is not resized or converted to
                    // monochrome first.
                    String logoAsBase64 = Base64.encodeToString(imageAsByteArray, android.util.Base64.DEFAULT);

                    uploadLogo(logoAsBase64);

                } else
                    postToast("Image file missing…");
            }
        });

        binder.btnStampUpload.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                String tsStockName = binder.edStampName.getText().toString();

                if (!(imageAsByteArray == null) && !(imageAsByteArray.length < 1)) {
                    // The name is checked against RegExpr._file_name8x3 before anything is
                    // encoded. If it does not match, a toast is shown and nothing is sent.
                    if (!tsStockName.matches(RegExpr._file_name8x3)) {
                        postToast("Use stamp filename in format 8.3 (example: stamp123.bmp)");
                        return;
                    }
                    String stampAsBase64 = Base64.encodeToString(imageAsByteArray, android.util.Base64.DEFAULT);

                    uploadStamp(stampAsBase64, tsStockName);

                } else
                    postToast("Image file missing…");
            }
        });
        binder.btnPrintStamp.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                // Both device calls run in one task, in this order, with the stamp name read from
                // the field.
                MainActivity.myTask.runTask(new FiscalRunnable() {
                    @Override
                    public void run(FiscalDevice device) throws FiscalException, IOException {
                        new cmdConfig(device).StampOperation("0",
                                binder.edStampName.getText().toString());
                        device.command44Variant0Version0("10");
                    }
                });
            }
        });
    }

    /**
     * Follows the same chunked flow as uploadLogo but uses the stamp commands; itemNo is the 8.3
     * file name that the stamp is stored under.
     */
    private void uploadStamp(String _str, final String itemNo){
        final boolean[] runLoading = {true};
        progress = new ProgressDialog(getContext());
        progress.setTitle(R.string.title_loading_stamp);
        progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progress.setCancelable(false);
        progress.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        runLoading[0] = false;
                        dialog.dismiss();
                    }
                });
        MainActivity.myTask.setProgressDialog(progress);

        final String stampStr=_str;
        MainActivity.myTask.runTask(new FiscalRunnable() {
            @Override
            public void run(FiscalDevice device) throws FiscalException, IOException {
                cmdConfig config = new cmdConfig(device);
                config.stampStartLoad();
                // As with the logo, the maximum is worked out from the length before the line
                // breaks are removed.
                progress.setMax(stampStr.length()/36);
                String buffer = stampStr.replaceAll("(\\n)","");
                while(runLoading[0] && buffer.length() > 0) {
                    if(buffer.length() < 36) {
                        config.stampDataLoad(buffer);
                        break;
                    } else {
                        config.stampDataLoad(buffer.substring(0, 36));
                        buffer=buffer.substring(36);
                        progress.setProgress(progress.getProgress() + 1);
                    }
                }
                // stampStopLoad and then StampOperation("1", itemNo) run even after a cancel, and
                // there is no device restart here.
                config.stampStopLoad();
                config.StampOperation("1",itemNo);
                MainActivity.myTask.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MainActivity.sb(getView(), "The stamp was loaded… ");
                    }
                });
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results of the image picker are handled; every other result goes
        // straight to super.
        if (requestCode == OPEN_IMAGE_RESULTS && resultCode == Activity.RESULT_OK) {
            try {
                InputStream is = getContext().getContentResolver().openInputStream(data.getData());
                // The whole stream is read into memory, and these bytes are what the upload
                // buttons send later.
                imageAsByteArray = IOUtils.toByteArray(is);

                // If the bytes cannot be decoded, decodeByteArray returns null and the size line
                // throws. The catch shows a toast and clears imageAsByteArray.
                Bitmap bitmap = BitmapFactory.decodeByteArray(imageAsByteArray, 0, imageAsByteArray.length);
                is.close();
                // The decoded bitmap is used only for the preview and the size label; the upload
                // sends the raw bytes.
                binder.ivAlertDialog.setImageBitmap(bitmap);

                binder.tvImage.setText("Size XY:"+bitmap.getWidth()+","+bitmap.getHeight()+"");
            } catch(Exception e) {
                imageAsByteArray = null;
                postToast(e.getMessage());
                e.printStackTrace();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private Bitmap bmpDithering(Bitmap bmBlackWhite){
        int _width = bmBlackWhite.getWidth();
        int _height = bmBlackWhite.getHeight();
        Bitmap b = Bitmap.createBitmap(_width, _height, Bitmap.Config.ARGB_8888);
        int[] colorCode=new int[_width*_height];
        int pixel, r, g, bl, err, pix;
        Arrays.fill(colorCode, 0);
        for (int y = 0; y < _height-1;y++){
            for (int x=0; x< _width-1; x++){
                pixel = bmBlackWhite.getPixel(x,y);
                bl = Color.blue(pixel);
                g = Color.green(pixel);
                r = Color.red(pixel);
                // Gray scale value
                colorCode[x+y*_width]=(int) Math.round(0.299*r+0.587*g+0.114*bl);
            }
        }
        // Dithering
        for (int y = 0;y < _height-2; y++){
            for( int x=0; x<_width-2; x++){
                pix=colorCode[x+y*_width];
                if (pix>128){
                    err=255-pix;
                    if (err<0) err=0;
                    colorCode[x+1+y*_width]-=(err>>1);
                    colorCode[x  +(y+1)*_width]-=(err>>2);
                    colorCode[x+1+(y+1)*_width]-=(err>>3);
                    colorCode[x-1+(y+1)*_width]-=(err>>3);
                    colorCode[x+y*_width]=255;
                }
                else {
                    err=pix;
                    if (err<0) err=0;
                    colorCode[x+ 1+ (y  )*_width]+=(err>>1);
                    colorCode[x   + (y+1)*_width]+=(err>>2);
                    colorCode[x+ 1+ (y+1)*_width]+=(err>>3);
                    colorCode[x- 1+ (y+1)*_width]+=(err>>3);
                    colorCode[x+ y *_width]=0;
                }
            }
        }

        for (int y = 0;y < _height-1; y++){
            for( int x=0; x<_width-1; x++){
                pix=colorCode[x+y*_width];
                if(pix> 128)
                    b.setPixel(x,y,-1);
                else
                    b.setPixel(x,y,0xFF000000);
            }
        }
        return b;
    }

    private void postToast(final String msg) {
        // The toast is posted to the UI thread so that this can be called from any thread. It
        // needs getActivity() to be non-null when it is called.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
            }
        });
    }
}
