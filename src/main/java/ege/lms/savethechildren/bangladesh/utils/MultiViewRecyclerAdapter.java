/*
 * RecyclerView adapter that shows an array of FAQ entries, choosing a row layout from each entry's
 * view type id. Ids 1 and 2 get an audio or a video layout backed by PlayerViewHolder, and id 3
 * gets a text layout backed by DocumentsViewHolder. getItemViewType maps the id and
 * onCreateViewHolder inflates the layout for that type. onBindViewHolder then casts the holder by
 * the same id and calls its setData with the entry and its position. The DroidTool passed in
 * supplies the context for each player row's MediaController.
 */
package ege.lms.savethechildren.bangladesh.utils;

import android.media.MediaPlayer;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import base.library.droidTool.DroidTool;

import ege.lms.savethechildren.bangladesh.R;
import ege.lms.savethechildren.bangladesh.models.lms.faq.FAQ;

/**
 * A CUStOM RECYCLERVIEW ADAPTER FOR MULTIPLE VIEW TYPE
 */
public class MultiViewRecyclerAdapter extends RecyclerView.Adapter{
    // view types: audio, video, document
    private static final int VIEW_TYPE_AUDIO = 1;
    /**
     * The constants equal the FAQ view type ids, which is what lets onBindViewHolder switch on
     * getViewTypeId straight against them.
     */
    private static final int VIEW_TYPE_VIDEO = 2;
    private static final int VIEW_TYPE_DOCUMENT = 3;

    /**
     * The array reference is kept as given, so getItemCount and every bind read the caller's
     * array, and changes to it show only after the caller notifies the adapter.
     */
    private FAQ[] faqs;
    private DroidTool droidTool;
    
    public MultiViewRecyclerAdapter(FAQ[] faqs, DroidTool droidTool) {
        this.faqs = faqs;
        this.droidTool = droidTool;
    }
    
    @Override
    public int getItemViewType(int position) {
        // For example, an entry whose id is 2 gets VIEW_TYPE_VIDEO, and any id outside 1 to 3 maps
        // to -1.
        switch (this.faqs[position].getViewTypeId()) {
            case 1:
                return VIEW_TYPE_AUDIO;
            case 2:
                return VIEW_TYPE_VIDEO;
            case 3:
                return VIEW_TYPE_DOCUMENT;
            default:
                return -1;
        }
    }
    
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull  ViewGroup parent, int viewType) {
        // Each layout is inflated with attachToRoot false: parent supplies the layout params, and
        // RecyclerView adds the row itself.
        switch (viewType) {
        
            case VIEW_TYPE_AUDIO:
                View audioPlayer = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_recycler_style_faq_audio,parent,false);
                // Audio and video share PlayerViewHolder and differ only in the inflated layout,
                // so both layouts must contain the Question, Position, videoBg and Player ids.
                return new PlayerViewHolder(audioPlayer);
        
            case VIEW_TYPE_VIDEO:
                View videoPlayer = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_recycler_style_faq_video,parent,false);
                return new PlayerViewHolder(videoPlayer);
        
            case VIEW_TYPE_DOCUMENT:
                View documentLayout = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_recycler_style_faq,parent,false);
                return new DocumentsViewHolder(documentLayout);
        
            default:
                return null;
        }
    }
    
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        FAQ model = faqs[position];
        
        // Switching on the entry's id instead of holder.getItemViewType works because
        // getItemViewType returns that same number for ids 1 to 3.
        switch (model.getViewTypeId()){
            case VIEW_TYPE_AUDIO:
                PlayerViewHolder audioPlayer = (PlayerViewHolder)holder;
                audioPlayer.setData(model,position);
            
                break;
            case VIEW_TYPE_VIDEO:
                PlayerViewHolder videoPlayer = (PlayerViewHolder)holder;
                videoPlayer.setData(model,position);
                break;
    
            case VIEW_TYPE_DOCUMENT:
                DocumentsViewHolder documentsHolder = (DocumentsViewHolder)holder;
                documentsHolder.setData(model,position);
                break;
        }
    }
    
    @Override
    public int getItemCount() {
        return faqs.length;
    }
    
    /**
     * HoLDER CLASS FOR ANY TYPE OF PLAYEr FAQ
     */
    public class PlayerViewHolder extends RecyclerView.ViewHolder{
        TextView Question;
        TextView Position;
        ImageView videoBg;
        VideoView Player;
        
        /**
         * Views are looked up once per holder, so later binds only set data on them.
         */
        public PlayerViewHolder(View itemView) {
            super(itemView);
            Question = itemView.findViewById(R.id.Question);
            Position = itemView.findViewById(R.id.Position);
            videoBg = itemView.findViewById(R.id.videoBg);
            Player = itemView.findViewById(R.id.Player);
    
        }
        
        public void setData(FAQ faq,int Position) {
            Question.setText(faq.getQuestion());
            // Rows are numbered from one: adapter position 0 shows "1" and position 4 shows "5".
            this.Position.setText(String.valueOf(Position+1));
    
            // Media Controller
            final MediaController mediaController = new MediaController(droidTool.c);
            mediaController.setAnchorView(Player);
            Player.setMediaController(mediaController);
            
            // The URI is replaced and the thumbnail shown again on every bind, and the prepared
            // listener of an earlier tap is dropped, so a recycled holder waits for a tap and
            // plays the FAQ it currently shows.
            videoBg.setVisibility(View.VISIBLE);
            Player.setVisibility(View.GONE);
            Player.setOnPreparedListener(null);
            Uri mediaUri = Uri.parse(faq.getContentUrl());
            Player.setVideoURI(mediaUri);
            Player.requestFocus();
    
            // The click listener is replaced on each bind. It uses this holder's views, so a tap
            // acts on whatever the holder shows at that moment.
            videoBg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Player.setVisibility(View.VISIBLE);
                    videoBg.setVisibility(View.GONE);
                    // Playback starts only from this listener, set on tap, so binding a row alone
                    // never starts a video. start() runs when the VideoView reports that it is
                    // prepared.
                    Player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mediaPlayer) {
                            Player.start();
                        }
                    });
                }
            });
        }
    }
    
    /**
     * FAQ CONTENT HOLDER
     */
    public class DocumentsViewHolder extends RecyclerView.ViewHolder{
        TextView Question;
        TextView Position;
        TextView ContentDescription;
    
        public DocumentsViewHolder(View itemView) {
            super(itemView);
            Question = itemView.findViewById(R.id.Question);
            Position = itemView.findViewById(R.id.Position);
            ContentDescription = itemView.findViewById(R.id.ContentDescription);
        }
    
        /**
         * Shows the question, its description and the one-based position; for example, position 2
         * shows "3".
         */
        public void setData(FAQ faq,int Position) {
            Question.setText(faq.getQuestion());
            ContentDescription.setText(faq.getContentDescription());
            this.Position.setText(String.valueOf(Position+1));
        }
    }
}
