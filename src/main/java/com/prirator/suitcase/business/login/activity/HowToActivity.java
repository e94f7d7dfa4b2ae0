/*
 * Shows a static guide screen built from bundled images. getView sets the title through the base
 * class, hooks the back button and hides the right title action. Then, for four of the images, it
 * asks ImageUtil.getDimenAccordingWidth for a width and height for the drawable, passing 32dp
 * converted to pixels. It writes that size into the view's RelativeLayout params and loads the
 * resource with Picasso. The bottom image keeps its layout size. Only the back button is handled
 * in onClick.
 */
package com.prirator.suitcase.business.login.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.prirator.suitcase.R;
import com.prirator.suitcase.business.pub.pubactivity.ActivityWithTitle;
import com.prirator.suitcase.common.util.DpPxUtil;
import com.prirator.suitcase.common.util.ImageUtil;
import com.squareup.picasso.Picasso;

public class HowToActivity extends ActivityWithTitle implements View.OnClickListener{

    ImageView how_to_write_partone_img;
    ImageView parttwo_content1_img, parttwo_content2_img, parttwo_content3_img;
    ImageView how_to_write_partthree_img;
    ImageView how_to_write_bottom_img;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.how_to);

        // Views are looked up only after setContentView; before that, findViewById would return
        // null.
        getView();
    }

    private void getView() {
        // This is the base class's getView(int), called with the title string resource. It is
        // separate from this private no-arg method. suitcase_title_back and
        // suitcase_title_right_action, used next, are not declared here and come from
        // ActivityWithTitle.
        getView(R.string.how_to_write);
        suitcase_title_back.setOnClickListener(this);
        suitcase_title_right_action.setVisibility(View.GONE);

        how_to_write_partone_img = (ImageView) findViewById(R.id.how_to_write_partone_img);
        // The size comes from the same drawable that Picasso loads below, so the view's
        // proportions follow that image.
        ImageUtil.Display display_partone = ImageUtil.getDimenAccordingWidth(this, R.mipmap.how_to_write_partone, DpPxUtil.dip2px(this, 32));
        // The cast requires the image's parent in how_to to be a RelativeLayout; any other parent
        // would throw ClassCastException.
        RelativeLayout.LayoutParams params_partone = (RelativeLayout.LayoutParams) how_to_write_partone_img.getLayoutParams();
        params_partone.width = display_partone.width;
        params_partone.height = display_partone.height;
        // The size is fixed before Picasso loads the image, so the view takes the computed width
        // and height rather than wrapping the bitmap.
        how_to_write_partone_img.setLayoutParams(params_partone);
        Picasso.with(this)
                .load(R.mipmap.how_to_write_partone)
                .into(how_to_write_partone_img);

        parttwo_content1_img = (ImageView) findViewById(R.id.parttwo_content1_img);
        ImageUtil.Display display_parttwo_content1 = ImageUtil.getDimenAccordingWidth(this, R.mipmap.how_to_write_parttwo_one, DpPxUtil.dip2px(this, 32));
        RelativeLayout.LayoutParams params_parttwo_content1 = (RelativeLayout.LayoutParams) parttwo_content1_img.getLayoutParams();
        params_parttwo_content1.width = display_parttwo_content1.width;
        params_parttwo_content1.height = display_parttwo_content1.height;
        parttwo_content1_img.setLayoutParams(params_parttwo_content1);
        Picasso.with(this)
                .load(R.mipmap.how_to_write_parttwo_one)
                .into(parttwo_content1_img);

        parttwo_content2_img = (ImageView) findViewById(R.id.parttwo_content2_img);
        ImageUtil.Display display_parttwo_content2 = ImageUtil.getDimenAccordingWidth(this, R.mipmap.how_to_write_parttwo_two, DpPxUtil.dip2px(this, 32));
        RelativeLayout.LayoutParams params_parttwo_content2 = (RelativeLayout.LayoutParams) parttwo_content2_img.getLayoutParams();
        params_parttwo_content2.width = display_parttwo_content2.width;
        params_parttwo_content2.height = display_parttwo_content2.height;
        parttwo_content2_img.setLayoutParams(params_parttwo_content2);
        Picasso.with(this)
                .load(R.mipmap.how_to_write_parttwo_two)
                .into(parttwo_content2_img);

        parttwo_content3_img = (ImageView) findViewById(R.id.parttwo_content3_img);
        // This slot uses the resource how_to_write_parthree, which is a different resource from
        // how_to_write_partthree used for the part-three image below.
        ImageUtil.Display display_parttwo_content3 = ImageUtil.getDimenAccordingWidth(this, R.mipmap.how_to_write_parthree, DpPxUtil.dip2px(this, 32));
        RelativeLayout.LayoutParams params_parttwo_content3 = (RelativeLayout.LayoutParams) parttwo_content3_img.getLayoutParams();
        params_parttwo_content3.width = display_parttwo_content3.width;
        params_parttwo_content3.height = display_parttwo_content3.height;
        parttwo_content3_img.setLayoutParams(params_parttwo_content3);
        Picasso.with(this)
                .load(R.mipmap.how_to_write_parthree)
                .into(parttwo_content3_img);

        how_to_write_partthree_img = (ImageView) findViewById(R.id.how_to_write_partthree_img);
        ImageUtil.Display display_partthree = ImageUtil.getDimenAccordingWidth(this, R.mipmap.how_to_write_partthree, DpPxUtil.dip2px(this, 32));
        RelativeLayout.LayoutParams params_partthree = (RelativeLayout.LayoutParams) how_to_write_partthree_img.getLayoutParams();
        params_partthree.width = display_partthree.width;
        params_partthree.height = display_partthree.height;
        how_to_write_partthree_img.setLayoutParams(params_partthree);
        Picasso.with(this)
                .load(R.mipmap.how_to_write_partthree)
                .into(how_to_write_partthree_img);

        // The bottom image is not resized and keeps whatever size the layout gives it.
        how_to_write_bottom_img = (ImageView) findViewById(R.id.how_to_write_bottom_img);
        Picasso.with(this)
                .load(R.mipmap.how_to_write_bottom)
                .into(how_to_write_bottom_img);
    }


    @Override
    public void onClick(View v) {
        // Only the title back button is registered with this listener, so any other id falls
        // through with no action.
        switch (v.getId()){
            case R.id.suitcase_title_back:
                finish();
                break;
        }
    }
}
