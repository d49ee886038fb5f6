/*
 * Fills a list of teacher entries with a round head image, a name and an intro. `getView` reuses
 * rows, and `loadImage` fetches the head picture through the application-wide Volley
 * `ImageLoader`, using the `data` list the constructor assigned.
 */
package com.zaltano.acc369school.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.MyApplication;
import com.android.volley.toolbox.ImageLoader;
import com.zaltano.acc369common.model.bean.CourseInfoBean.TeacherResource;
import com.zaltano.acc369common.ui.BaseListAdapter;
import com.zaltano.acc369school.R;
import com.zaltano.framework.view.customview.RoundImageView;

import java.util.List;

public class TeacherResourceAdapter extends BaseListAdapter<TeacherResource> {

    public TeacherResourceAdapter(Context context,List<TeacherResource> data){
        this.context = context;
        this.data=data;
        inflater=(LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView==null)
        {
            // Inflating with a null parent means the row's root layout params from the XML are not
            // applied.
            convertView =inflater.inflate(R.layout.adapter_teacher_resource_list_item,null);
        }
        RoundImageView iv_head = (RoundImageView) convertView.findViewById(R.id.iv_head);
        TextView tv_teacher_name = (TextView) convertView.findViewById(R.id.tv_teacher_name);
        TextView tv_teacher_desc = (TextView) convertView.findViewById(R.id.tv_teacher_desc);
        iv_head.setRectAdius(200);

        // The image request is started on every bind, including for recycled rows.
        TeacherResource teacherResource = data.get(position);
        loadImage(iv_head, teacherResource.getUrl());
        tv_teacher_name.setText(teacherResource.name);
        tv_teacher_desc.setText(teacherResource.intro);

        return convertView;
    }

    /**
     * Volley's `getImageListener` shows `bg_headimg` as the default image while loading and as the
     * error image, so a failed or slow URL still leaves a placeholder.
     */
    public void loadImage(ImageView imageView,String url) {
        ImageLoader imageLoader = MyApplication.getInstance().getImageLoader();
        ImageLoader.ImageListener listener = ImageLoader.getImageListener(imageView,R.drawable.bg_headimg,R.drawable.bg_headimg);
        imageLoader.get(url,listener);
    }

}
