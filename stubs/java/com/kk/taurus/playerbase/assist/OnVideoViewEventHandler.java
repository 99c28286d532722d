// Stand-in for PlayerBase's OnVideoViewEventHandler (not served here): receives every receiver (cover) event of a
// BaseVideoView and carries out the InterEvent requests on it; screens extend it to react to their own event codes.
package com.kk.taurus.playerbase.assist;

import android.os.Bundle;

import com.kk.taurus.playerbase.event.EventKey;
import com.kk.taurus.playerbase.widget.BaseVideoView;

public class OnVideoViewEventHandler {

    public void onAssistHandle(BaseVideoView assist, int eventCode, Bundle bundle) {
        Bundle args = bundle != null ? bundle : new Bundle();
        switch (eventCode) {
            case InterEvent.CODE_REQUEST_PAUSE:
                requestPause(assist, args);
                break;
            case InterEvent.CODE_REQUEST_RESUME:
                requestResume(assist, args);
                break;
            case InterEvent.CODE_REQUEST_SEEK:
                requestSeek(assist, args);
                break;
            case InterEvent.CODE_REQUEST_STOP:
                requestStop(assist, args);
                break;
            case InterEvent.CODE_REQUEST_RETRY:
                requestRetry(assist, args);
                break;
            case InterEvent.CODE_REQUEST_REPLAY:
                requestReplay(assist, args);
                break;
            default:
                break;
        }
    }

    public void requestPause(BaseVideoView videoView, Bundle bundle) {
        if (videoView.isInPlaybackState()) {
            videoView.pause();
        } else {
            videoView.stop();
        }
    }

    public void requestResume(BaseVideoView videoView, Bundle bundle) {
        if (videoView.isInPlaybackState()) {
            videoView.resume();
        } else {
            requestRetry(videoView, bundle);
        }
    }

    public void requestSeek(BaseVideoView videoView, Bundle bundle) {
        videoView.seekTo(bundle.getInt(EventKey.INT_DATA, 0));
    }

    public void requestStop(BaseVideoView videoView, Bundle bundle) {
        videoView.stop();
    }

    /** Plays again from the given position (EventKey.INT_DATA), or from where it was. */
    public void requestRetry(BaseVideoView videoView, Bundle bundle) {
        videoView.rePlay(bundle.getInt(EventKey.INT_DATA, videoView.getCurrentPosition()));
    }

    public void requestReplay(BaseVideoView videoView, Bundle bundle) {
        videoView.rePlay(0);
    }
}
