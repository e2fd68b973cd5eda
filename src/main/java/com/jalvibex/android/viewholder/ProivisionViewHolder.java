/*
 * Adds a row image to the supply or demand row: DemandViewHolder binds the text and click first,
 * then the bean's image_url is loaded into imgImage through the shared ImageLoader with display
 * options kept in StorageUtils.
 */
package com.jalvibex.android.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.jalvibex.android.R;
import com.jalvibex.android.bean.ProivisionBean;
import com.jalvibex.android.fragment.ListFragment;
import com.jalvibex.android.utils.StorageUtils;
import com.jalvibex.android.utils.Urls;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 供应项：供需项加图片
 */
public class ProivisionViewHolder<T> extends DemandViewHolder<T> {
    public ImageView imgImage = null;

    public ProivisionViewHolder(View itemView, ListFragment<T> fragment) {
        super(itemView, fragment);
        imgImage = (ImageView) itemView.findViewById(R.id.imgImage);
    }

    @Override
    public void setData(RecyclerView.Adapter<RecyclerView.ViewHolder> adapter, int position, List<T> list) {
        super.setData(adapter, position, list);
        String imageUrl = ((ProivisionBean) list.get(position)).image_url;
        // An empty image_url is passed on unchanged; any other value goes through Urls.disposeUri
        // before loading.
        ImageLoader.getInstance().displayImage("".equals(imageUrl) ? "" : Urls.disposeUri(imageUrl), imgImage,
                StorageUtils.getInstance().displayImageOptionsProivision);
    }
}
