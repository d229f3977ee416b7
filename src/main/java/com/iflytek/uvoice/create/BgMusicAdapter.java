/*
 * Binds one list of BgMusic rows to a RecyclerView and forwards each row's play and use taps to an
 * OnMusicItemListener with the music and its bound position. The play icon follows playingPosition
 * and playable, checked against the shared player through PlayerHelper, and their setters do not
 * refresh. The use label follows downloadState, downloadPosition and downloadProgress, whose
 * setters call notifyDataSetChanged themselves. As a result, each download update rebinds every
 * row.
 */
package com.iflytek.uvoice.create;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.common.util.StringUtil;
import com.iflytek.domain.bean.BgMusic;
import com.iflytek.musicplayer.PlayList;
import com.iflytek.uvoice.helper.PlayerHelper;
import com.uvoice.wenziyuyinzhuanhuanqi.R;

import java.util.ArrayList;

/**
 * Background music of one category: a play button for the preview (none for "无音乐"), the name,
 * and a use button that downloads the music (showing its progress) before it is chosen.
 */
public class BgMusicAdapter extends RecyclerView.Adapter<BgMusicAdapter.MusicHolder> {

    /**
     * Callbacks for the row buttons; with a null listener the taps do nothing.
     */
    public interface OnMusicItemListener {
        void onPlayClick(BgMusic bgMusic, int position);

        void onDownloadClick(BgMusic bgMusic, int position);
    }

    private Context context;
    private ArrayList<BgMusic> musics;
    private OnMusicItemListener listener;
    /** 0 idle, 1 downloading, 2 downloaded; for the row at downloadPosition (-1 none). */
    private int downloadState;
    /**
     * -1 matches no row, so no progress label shows.
     */
    private int downloadPosition = -1;
    private int downloadProgress;
    /**
     * -1 matches no row, so every play icon starts as the start icon.
     */
    private int playingPosition = -1;
    /**
     * Compared by identity with the player's current play list in PlayerHelper.isPlaying.
     */
    private PlayList playable;

    public BgMusicAdapter(Context context, ArrayList<BgMusic> musics, OnMusicItemListener listener) {
        this.context = context;
        this.musics = musics;
        this.listener = listener;
    }

    /**
     * Example: setDownloadState(1, 3) makes row 3 show downloadProgress as a percentage and every
     * other row show the use text; states 0 and 2 both leave every row with the use text.
     */
    public void setDownloadState(int state, int position) {
        downloadState = state;
        downloadPosition = position;
        notifyDataSetChanged();
    }

    /**
     * The value is printed as given followed by "%", so the caller passes a percentage; it shows
     * only on the row set by setDownloadState with state 1.
     */
    public void setDownloadProgress(int progress) {
        downloadProgress = progress;
        notifyDataSetChanged();
    }

    /** No refresh happens here; the caller notifies. */
    public void setPlayingPosition(int position) {
        playingPosition = position;
    }

    /** No refresh happens here; the caller notifies. */
    public void setPlayable(PlayList playable) {
        this.playable = playable;
    }

    static class MusicHolder extends RecyclerView.ViewHolder {
        ImageView play;
        TextView name;
        TextView use;

        MusicHolder(View itemView) {
            super(itemView);
            play = (ImageView) itemView.findViewById(R.id.play);
            name = (TextView) itemView.findViewById(R.id.name);
            use = (TextView) itemView.findViewById(R.id.use);
        }
    }

    @Override
    public MusicHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MusicHolder(LayoutInflater.from(context).inflate(R.layout.bgmusic_item, parent, false));
    }

    @Override
    public void onBindViewHolder(MusicHolder holder, final int position) {
        final BgMusic music = musics.get(position);
        if (music == null) {
            return;
        }
        holder.name.setText(music.music_name);
        // A music without audio_url, such as the no-music entry, gets an invisible play button
        // whose icon is left unset, though its click listener is still set below.
        if (StringUtil.isNotEmpty(music.audio_url)) {
            holder.play.setVisibility(View.VISIBLE);
            holder.play.setImageResource(isPlaying(position) ? R.drawable.list_play_pause : R.drawable.list_play_start_sel);
        } else {
            holder.play.setVisibility(View.INVISIBLE);
        }
        // Only state 1 on the matching row replaces the label; for instance, row 3 with progress
        // 40 reads "40%".
        if (downloadState == 1 && downloadPosition == position) {
            holder.use.setText(downloadProgress + "%");
        } else {
            holder.use.setText(R.string.bgmusic_use);
        }
        holder.play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPlayClick(music, position);
                }
            }
        });
        holder.use.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDownloadClick(music, position);
                }
            }
        });
    }

    private boolean isPlaying(int position) {
        // The row must be the playing position and the player must be opening, preparing or
        // playing that exact playable; either alone gives the start icon.
        return position == playingPosition && PlayerHelper.isPlaying(playable);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return musics != null ? musics.size() : 0;
    }
}
