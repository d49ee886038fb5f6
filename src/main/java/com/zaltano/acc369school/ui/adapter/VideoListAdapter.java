/*
 * Shows each video's name and its duration in seconds, formatted as mm:ss or hh:mm:ss.
 */
package com.zaltano.acc369school.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltano.acc369common.model.bean.VideoBean;
import com.zaltano.acc369common.ui.BaseListAdapter;
import com.zaltano.acc369school.R;

import java.util.List;

public class VideoListAdapter extends BaseListAdapter<VideoBean>{
	private static final String MIN_SEC_FORMAT = "%02d:%02d";
	private static final String HOUR_MIN_SEC_FORMAT = "%02d:%02d:%02d";

	public VideoListAdapter(Context context, List<VideoBean> data) {
		this.context = context;
		this.data = data;
		inflater = LayoutInflater.from(this.context);
		
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.adapter_video_list_item, parent,false);
		}
		// The tag is rewritten on every bind, so a recycled view carries its current position.
		convertView.setTag(position);
		TextView tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
		TextView tvTime = (TextView) convertView.findViewById(R.id.tv_time);
		
		VideoBean video = data.get(position);
		
		tvTitle.setText(video.videoName);
		// The duration is split into hours, minutes and seconds. 3725 gives 1, 2 and 5, shown as
		// "01:02:05"; 125 gives 0, 2 and 5, shown as "02:05".
		int hour = video.duration/3600;
		int minute = (video.duration-hour*60*60)/60;
		int sec=video.duration-hour*60*60-minute*60;
		String sTime="";
		// The hour field is dropped only when the duration is under one hour; minutes are not
		// capped, so they stay between 0 and 59.
		if(hour==0){
			sTime=String.format(MIN_SEC_FORMAT, minute,sec);
		}else{
			sTime=String.format(HOUR_MIN_SEC_FORMAT,hour, minute,sec);
		}
		tvTime.setText(sTime);
		return convertView;
	}

}
