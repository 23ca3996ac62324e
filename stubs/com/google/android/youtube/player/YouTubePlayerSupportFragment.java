/*
 * Stand-in for the YouTube Android Player API's fragment, which no registry serves. initialize()
 * reports success with a player that keeps the video it was told to load, how often it loaded one,
 * and whether it plays.
 */
package com.google.android.youtube.player;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class YouTubePlayerSupportFragment extends Fragment implements YouTubePlayer.Provider {

    private final Player player = new Player();

    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        listener.onInitializationSuccess(this, player, false);
    }

    public Player getPlayer() {
        return player;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new View(getContext());
    }

    public static class Player implements YouTubePlayer {

        private String videoId;
        private boolean playing;
        private int loads;

        @Override
        public void loadVideo(String videoId) {
            this.videoId = videoId;
            playing = false;
            loads++;
        }

        @Override
        public void play() {
            playing = videoId != null;
        }

        public String getVideoId() {
            return videoId;
        }

        public boolean isPlaying() {
            return playing;
        }

        public int getLoads() {
            return loads;
        }
    }
}
