/*
 * Feeds a RecyclerView of score images. Entries of type 0 or 1 are loaded by Glide from the
 * SCOREIMAGE endpoint with an "Auth" header that checkHeader builds from the logged-in user's
 * name, id and company id; type 2 shows an add icon. Image taps and delete taps are forwarded by
 * position to an OnItemListener. In edit mode, every item except the last shows a delete icon.
 */
package com.telrano.kandianbao.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ab.util.AbTimeExchange;
import com.ab.util.Base64Util;
import com.ab.util.Md5Util;
import com.telrano.kandianbao.R;
import com.telrano.kandianbao.application.App;
import com.telrano.kandianbao.bean.Login_Entity;
import com.telrano.kandianbao.bean.ScoreImage;
import com.telrano.kandianbao.singleton.Login_singleton;
import com.telrano.kandianbao.urls.HttpParameter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.security.SecureRandom;

import org.apache.http.client.methods.HttpPost;

public class ScoreImageAdapter extends RecyclerView.Adapter<ScoreImageAdapter.VH> {
    private String TAG = App.TAG+getClass().getSimpleName();
    private Context context;
    private List<ScoreImage> datas;
    /**
     * Whether delete icons show. setEdit only stores the value, so callers notify the adapter for
     * bound rows to change.
     */
    private boolean edit;

    public ScoreImageAdapter(Context context,List<ScoreImage> datas,boolean edit) {
        this.context = context;
        this.datas = datas;
        this.edit = edit;
    }
    private OnItemListener listener ;
    public void setListener(OnItemListener listener) {
        this.listener = listener;
    }
    public interface OnItemListener{
        void onItemClick(int item);
        void onItemDeleteClick(int item);
    }

    public boolean isEdit() {
        return edit;
    }

    public void setEdit(boolean edit) {
        this.edit = edit;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_scoreimage, parent, false);
        return new VH(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, final int position) {
        ScoreImage image = datas.get(position);
        // A new header, with a fresh nonce and timestamp, is built on every bind. Types other than
        // 0, 1 and 2 leave the ImageView as it was last set.
        if(image.getType() == 0 || image.getType() == 1){
            Login_Entity info = Login_singleton.getInfo().getEntity();
            String key = info.getUsername();
            String id = info.getId();
            String companyId = info.getCompany_id();
            String auth = checkHeader(HttpParameter.SCOREIMAGE,key,id,companyId);
            // The image id goes in as a query parameter, and the auth value rides as a lazily
            // applied header on the Glide request.
            GlideUrl glideUrl = new GlideUrl(HttpParameter.SCOREIMAGE+"?imageid="+image.getPicid(),new LazyHeaders.Builder().addHeader("Auth",auth).build());
            Glide.with(context).load(glideUrl).into(holder.imageView);
        }else if(image.getType() == 2){
            holder.imageView.setImageResource(R.drawable.icon_add);
        }
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored until setListener supplies a listener.
                if(listener !=null){
                    listener.onItemClick(position);
                }
            }
        });

        if(edit){
            // With four items, positions 0 to 2 show the delete icon and position 3 does not.
            if(position+1 != datas.size()){
                holder.delete.setVisibility(View.VISIBLE);
            }else {
                holder.delete.setVisibility(View.GONE);
            }
        }else {
            holder.delete.setVisibility(View.GONE);
        }

        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener !=null){
                    listener.onItemDeleteClick(position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return datas==null?0:datas.size();
    }
    public static class VH extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public ImageView delete;
        public VH(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.iv_image_item);
            delete = (ImageView) itemView.findViewById(R.id.iv_delele_item);
        }
    }
    /**
     * Builds the OAuth-style header value. The consumer key is the MD5 of the user name, and the
     * token is the MD5 of the name, id and company id joined together. Slices of each (characters
     * 3 to 10 and 10 to 17) are appended to the base string, so both digest strings must be at
     * least 18 characters long. The signature is the Base64 of the MD5 of that base string.
     */
    private String checkHeader(String URl,String key,String id,String companyId) {
        Md5Util md5Util = new Md5Util();
        String oauth_consumer_key = md5Util.stringToMD5(key);
        String a = oauth_consumer_key.substring(3, 11);
        String c = key + id + companyId;
        Md5Util md5Util2 = new Md5Util();
        String oauth_token = md5Util2.stringToMD5(c);
        String b = oauth_token.substring(10, 18);
        SecureRandom mRandom = new SecureRandom();
        int n = mRandom.nextInt(999999);
        // nextInt(999999) yields 0 to 999998. The modulo and offset keep the nonce six digits
        // long; for example, 950000 becomes 50000 + 100000 = 150000.
        int oauth_nonce = n % 900000 + 100000;
        AbTimeExchange abTimeExchange = new AbTimeExchange();
        // The current local time, with milliseconds, is formatted and then turned into the Integer
        // timestamp by StringToTimestamp.
        String timeDate = getDate();
        Integer oauth_timestamp = abTimeExchange.StringToTimestamp(timeDate);
        String basestring = "POST" + "&" + URl + "&oauth_consumer_key=" + oauth_consumer_key + "&oauth_nonce=" + oauth_nonce
                + "&oauth_signature_method=HMAC-SHA1&oauth_timestamp=" + oauth_timestamp +
                "&oauth_token=" + oauth_token + "&oauth_version=1.0" + "&" + a + "&" + b;
        Md5Util hmac = new Md5Util();
        String oauth_signature = Base64Util.encode(hmac.stringToMD5(basestring));
        String Authtring = "OAuth realm=" + "\"" + "\"" + "," +
                "oauth_consumer_key=" + "\"" + oauth_consumer_key + "\"" + "," +
                "oauth_nonce=" + "\"" + oauth_nonce + "\"" + "," +
                "oauth_signature=" + "\"" + oauth_signature + "\"" + "," +
                "oauth_signature_method=" + "\"" + "HMAC-SHA1" + "\"" + "," +
                "oauth_timestamp=" + "\"" + oauth_timestamp + "\"" + "," +
                "oauth_token=" + "\"" + oauth_token + "\"" + "," +
                "oauth_version=" + "\"" + "1.0" + "\"";
        HttpPost httpPost = new HttpPost(URl);
        httpPost.addHeader("charset", "UTF-8");
        httpPost.addHeader("Auth", Authtring);
        // Only the header string is returned; the caller attaches it to its own request.
        return Authtring;
    }
    /**
     * Formats the current time in the device's default time zone as year-month-day
     * hour:minute:second.millis.
     */
    public static String getDate() {

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");

        Date date = new Date();

        String time = format.format(date);

        return time;
    }
}
