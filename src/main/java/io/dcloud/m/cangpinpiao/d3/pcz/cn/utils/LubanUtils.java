/*
 * Compresses images with Luban through one shared instance, either a single path or a batch, and
 * hands the results to a callback. For a batch, the file list and failure count are reset at
 * launch and filled as each image finishes. The batch callback fires once, when successes plus
 * failures reach the number of paths. The single-image path reports only successes.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.utils;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class LubanUtils {

    private OnePicture onePicture;

    private ManyhPicture manyhPicture;

    /**
     * Compressed files of the current batch in the order they finished; this list is handed to the
     * batch callback and cleared at each batch launch.
     */
    private List<File> files=new ArrayList<>();

    /**
     * Images of the current batch that failed to compress; they count towards the batch's end.
     */
    private int failed;

    private LubanUtils(){

    }

    //单例模式
    public static  LubanUtils install=new LubanUtils();

    public void launch(List<String> paths, Context context, ManyhPicture manyhPicture){
        // Both counters are reset here because the end-of-batch test compares them against this
        // call's path count.
        this.files.clear();
        this.failed = 0;
        Luban.with(context)
                .load(paths)                                   //传人要压缩的图片
                .ignoreBy(100)                                  //忽略不压缩图片的大小
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(File file) {
                        FileSizeUtil.getFileOrFilesSize(file.getPath(), 2);
                        files.add(file);
                        if (manyhPicture!=null){
                            // The callback fires once, when every path has a result. A failed
                            // image adds nothing to files, so the batch ends with fewer files. An
                            // empty path list never reaches onSuccess at all.
                            if (paths.size()==files.size()+failed){
                                manyhPicture.callbackFile(files);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        failed++;
                        // Example: with three paths where the second fails, after all three
                        // results files holds two and failed is one, and 2 + 1 = 3. The callback
                        // then fires here or in onSuccess, whichever result comes last.
                        if (manyhPicture!=null && paths.size()==files.size()+failed){
                            manyhPicture.callbackFile(files);
                        }
                    }
                }).launch();    //启动压缩
    }


    public void launch(String path, Context context, OnePicture onePicture){
        FileSizeUtil.getFileOrFilesSize(path, 2);
        Luban.with(context)
                .load(path)                                   //传人要压缩的图片
                .ignoreBy(100)                                  //忽略不压缩图片的大小
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(File file) {
                        FileSizeUtil.getFileOrFilesSize(file.getPath(), 2);
                        if (onePicture!=null){
                            // The callback is delivered only on success; a failed compression
                            // produces no callback.
                            onePicture.callbackFile(file);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                }).launch();    //启动压缩
    }

    public interface OnePicture{
        void callbackFile(File file);
    }

    public interface ManyhPicture{
        void callbackFile(List<File> files);
    }
}
