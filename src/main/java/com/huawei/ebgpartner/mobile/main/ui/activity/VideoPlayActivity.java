/*
 * Plays a video whose address arrives in the "video_url" intent extra. The screen finishes at once
 * when the extra is missing or empty. Otherwise initViews points a VideoView with a
 * MediaController at the parsed Uri and asks it to start. onPrepared hides the loading bar and
 * text, and onCompletion closes the screen. A separate helper switches the audio route through
 * AudioManager and a reflective call.
 */
package com.huawei.ebgpartner.mobile.main.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.huawei.ichannel.mobile.main.R;

import java.lang.reflect.Method;

/**
 * @Description 视频播放页面
 */
public class VideoPlayActivity extends Activity implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {
    
    private VideoView videoPlayingVv;
    
    private ProgressBar videoLoadPb;
    
    private TextView videoLoadTv;
    
    private String urlString;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        urlString = this.getIntent().getStringExtra("video_url");
        // With no address, the activity finishes before setContentView, so initViews and the view
        // fields never run.
        if (TextUtils.isEmpty(urlString)) {
            finish();
            return;
        }
        setContentView(R.layout.video_play_view);
        initViews();
    }
    
    /**
     * @Description 设置视频播放参数
     */
    public void initViews() {
        videoPlayingVv = (VideoView) this.findViewById(R.id.video_playing_vv);
        videoLoadPb = (ProgressBar) findViewById(R.id.video_load_pb);
        videoLoadTv = (TextView) findViewById(R.id.video_load_tv);

        videoPlayingVv.setOnCompletionListener(this);
        // Both listeners are this activity: preparation hides the loading indicators, and
        // completion finishes the screen.
        videoPlayingVv.setOnPreparedListener(this);
        // 创建uri
        Uri uri = Uri.parse(urlString);
        
        // 设置MediaController
        videoPlayingVv.setMediaController(new MediaController(this));
        
        // 添加uri
        videoPlayingVv.setVideoURI(uri);
        
        // videoPlayingVv开始播放
        videoPlayingVv.start();
        // videoPlayingVv获得焦点
        videoPlayingVv.requestFocus();
    }
    
    /**
     * 转换音频模式
     * 
     * @param on
     */
    private void setSpeakerphoneOn(boolean on) {
        // Sets communication mode, routes media volume keys to the music stream, toggles the
        // speakerphone and calls the hidden AudioSystem.setForceUse(0, 0) through reflection; any
        // exception is printed and does not propagate.
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // 获取系统当前模式、设置audio模式为通信模式
        audioManager.getMode();
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        try {
            // 调整音量键控制媒体音量
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            // 通过反射获取AudioSystem.setForceUse
            Class<?> audioSystemClass = Class.forName("android.media.AudioSystem");
            // The reflective lookup can throw if the class or method is not present, which the
            // catch below absorbs.
            Method setForceUse = audioSystemClass.getMethod("setForceUse", int.class, int.class);
            if (on) {
                audioManager.setMicrophoneMute(false);
                // 使用扬声器播放
                audioManager.setSpeakerphoneOn(true);
                // 设置为通信模式
                audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                // 将强制的音频输出方向恢复默认
                setForceUse.invoke(null, 0, 0);
            } else {
                audioManager.setSpeakerphoneOn(false);
                // 设置声音模式为听筒通话
                audioManager.setMode(AudioManager.MODE_IN_CALL);
                // 将强制的音频输出方向恢复默认
                setForceUse.invoke(null, 0, 0);
                // 设置为通信模式
                audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    @Override
    public void onCompletion(MediaPlayer mp) {
        // Closing on completion means the video plays once and then returns to the previous
        // screen.
        finish();
    }
    
    @Override
    public void onPrepared(MediaPlayer mp) {
        videoLoadPb.setVisibility(View.GONE);
        videoLoadTv.setVisibility(View.GONE);
    }
}
