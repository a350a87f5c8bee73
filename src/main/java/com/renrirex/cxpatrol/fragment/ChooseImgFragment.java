/*
 * Gets one picture per request and delivers it compressed. forwardCamera or forwardAlumb starts
 * the camera or gallery app, onActivityResult picks the route by request code, and compress runs
 * the file through Luban before handing the result to onCompleted. The photo field carries the
 * camera's target file from forwardCamera to its result, so a camera result only makes sense on
 * the same instance that started it. Read and compress failures show a toast and do not reach the
 * callback.
 */
package com.renrirex.cxpatrol.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.FileIOUtils;
import com.renrirex.cxpatrol.callback.CommonCallback;
import com.renrirex.cxpatrol.http.HttpUtil;
import com.renrirex.cxpatrol.utils.ToastUtil;

import java.io.File;
import java.io.FileNotFoundException;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * A fragment without a view that takes a photo with the camera app or picks one from the
 * gallery, compresses it, and hands the file to the callback set with setOnCompleted.
 */
public class ChooseImgFragment extends Fragment {

    /**
     * Request codes tell the two results apart in onActivityResult.
     */
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_ALBUM = 2;

    /**
     * Called with no null check, so set it before any result can arrive.
     */
    private CommonCallback<File> onCompleted;
    /** The file the camera app writes the photo being taken to. */
    private File photo;

    public void setOnCompleted(CommonCallback<File> onCompleted) {
        this.onCompleted = onCompleted;
    }

    public void forwardCamera() {
        File dir = new File(HttpUtil.CAMERA_IMAGE_PATH);
        dir.mkdirs();
        // Named after the current time in milliseconds, so each photo gets a new file in the
        // camera directory.
        photo = new File(dir, System.currentTimeMillis() + ".jpg");
        // The camera app gets a content URI rather than a file path, and the write flag added
        // below lets it fill that file.
        Uri uri = FileProvider.getUriForFile(requireContext(), HttpUtil.FILE_PROVIDER, photo);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, uri)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    public void forwardAlumb() {
        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_ALBUM);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick ends here with no toast and no callback.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CAMERA) {
            // The camera app has written into the file chosen in forwardCamera; the result Intent
            // is not needed.
            compress(photo);
        } else if (requestCode == REQUEST_ALBUM && data != null && data.getData() != null) {
            // The gallery gives a content URI, so its bytes are first copied to a file in the
            // cache directory, because Luban is given a File here.
            File copy = new File(requireContext().getCacheDir(), System.currentTimeMillis() + ".jpg");
            try {
                FileIOUtils.writeFileFromIS(copy, requireContext().getContentResolver().openInputStream(data.getData()));
            } catch (FileNotFoundException e) {
                ToastUtil.show("图片读取失败");
                return;
            }
            compress(copy);
        }
    }

    private void compress(File file) {
        // ignoreBy(100) tells Luban to leave files under 100 KB as they are.
        Luban.with(requireContext()).load(file).ignoreBy(100).setCompressListener(new OnCompressListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(File compressed) {
                // The compressed file, not the original, is what the callback receives.
                onCompleted.callback(compressed);
            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.show("图片压缩失败，请重新选择");
            }
        }).launch();
    }
}
