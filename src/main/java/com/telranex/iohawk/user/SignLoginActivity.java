/*
 * Entry screen that plays a looping full-screen background video and sends the user to login, to
 * sign-up, or to the main screen. The player is built and started in onStart and released in
 * onStop, so each return to the screen creates a new one. Whether the phone or the email screens
 * open depends on whether the device language is zh. The incoming showSkipBtn extra is passed on,
 * and showBackBtn is always set to true for the next screen.
 */
package com.telranex.iohawk.user;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.telranex.iohawk.MainActivity;
import com.telranex.iohawk.R;

public class SignLoginActivity extends AppCompatActivity {
    private PlayerView videoView;
    /**
     * Replaced in each onStart and released in onStop; it is null only before the first start.
     */
    ExoPlayer exoPlayer;
    @BindView(R.id.select_login)
    Button selectLogin;
    @BindView(R.id.select_sign)
    Button selectSign;
    @BindView(R.id.login_sign_back)
    ImageView loginSignBack;
    @BindView(R.id.login_skip_btn)
    TextView loginSkipBtn;

    /**
     * Set in onResume and read in onClick to pass showSkipBtn on. Clicks arrive after onResume, so
     * it is set by then.
     */
    Intent intent;

    boolean showSkipBtn;
    String languageType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_login);

        videoView = findViewById(R.id.video_view);
        // Binds the @BindView fields and routes the four @OnClick ids to onClick.
        ButterKnife.bind(this);

        languageType = getResources().getConfiguration().getLocales().get(0).getLanguage();
    }

    @Override
    protected void onStart() {
        super.onStart();
        showBgMP4();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Releasing here stops playback and frees the player. A released player cannot be reused,
        // which is why onStart builds a new one.
        if (exoPlayer != null) exoPlayer.release();
    }

    /**
     * 背景视频
     */
    private void showBgMP4() {
        // 创建播放器
        exoPlayer = new ExoPlayer.Builder(this).build();

        //指定本地资源
        String uri = "android.resource://" + getPackageName() + "/" + R.raw.background;
        // The android.resource scheme with the package name and a resource id points the player at
        // the raw resource bundled in the app.
        Uri mUri = Uri.parse(uri);

        MediaItem mediaItem = MediaItem.fromUri(mUri);

        videoView.setPlayer(exoPlayer);
        videoView.setControllerAutoShow(false);
        // With the controller switched off, no playback controls appear, so the video serves only
        // as a background.
        videoView.setUseController(false);
        exoPlayer.setMediaItem(mediaItem);
        // REPEAT_MODE_ONE loops the single item without end, and RESIZE_MODE_FILL stretches it to
        // the view, ignoring its aspect ratio.
        exoPlayer.setRepeatMode(Player.REPEAT_MODE_ONE);
        videoView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);

        // prepare starts loading the media, and play then begins playback once it is ready.
        exoPlayer.prepare();

        exoPlayer.play();

    }

    @Override
    protected void onResume() {
        super.onResume();
        intent = getIntent();
        if (intent != null) {
            // 默认为false
            if (intent.getBooleanExtra("showBackBtn", false)) {
                loginSignBack.setVisibility(View.VISIBLE);
            } else {
                // 隐藏返回按钮
                loginSignBack.setVisibility(View.GONE);
            }
            // 默认为true
            if (intent.getBooleanExtra("showSkipBtn", true)) {
                loginSkipBtn.setVisibility(View.VISIBLE);
            } else {
                loginSkipBtn.setVisibility(View.GONE);
            }
        }
    }

    @OnClick({R.id.select_login, R.id.select_sign, R.id.login_sign_back, R.id.login_skip_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.select_login:
                // zh devices get the phone-number screens and every other language gets the email
                // screens; for example, an en locale opens EmailLoginActivity.
                if (languageType.equals("zh")) {
                    // 手机号登录
                    startActivity(
                            new Intent(SignLoginActivity.this, MobileLoginActivity.class)
                                    .putExtra("showBackBtn", true)
                                    .putExtra("showSkipBtn", intent.getBooleanExtra("showSkipBtn", true))
                    );
                } else {
                    startActivity(
                            new Intent(SignLoginActivity.this, EmailLoginActivity.class)
                                    .putExtra("showBackBtn", true)
                                    .putExtra("showSkipBtn", intent.getBooleanExtra("showSkipBtn", true))
                    );
                }
                break;
            case R.id.select_sign:
                if (languageType.equals("zh")) {
                    // 手机号注册
                    startActivity(
                            new Intent(SignLoginActivity.this, MobileSignUpActivity.class)
                                    .putExtra("showBackBtn", true)
                                    .putExtra("showSkipBtn", intent.getBooleanExtra("showSkipBtn", true))
                    );
                } else {
                    startActivity(
                            new Intent(SignLoginActivity.this, EmailSignUpActivity.class)
                                    .putExtra("showBackBtn", true)
                                    .putExtra("showSkipBtn", intent.getBooleanExtra("showSkipBtn", true))
                    );
                }
                break;

            case R.id.login_sign_back:
                finish();
                break;
            case R.id.login_skip_btn:
                startActivity(new Intent(SignLoginActivity.this, MainActivity.class));
                // Finishing after opening the main screen means Back does not return to this
                // screen.
                finish();
                break;
            default:
                break;
        }
    }

}
