/*
 * Reads the title and file path from the starting intent's extras, sets the title, and has Glide
 * load the file. The close button gets a CloseImageShowListener bound to this activity.
 */
package app.applocker.android.ui.invader.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import app.applocker.android.R;
import app.applocker.android.ui.base.InBaseActivity;
import app.invader.listener.CloseImageShowListener;

/**
 * One intruder photo full screen, its date as the title.
 */
public class InvaderImageShowActivity extends InBaseActivity {
    /**
     * Extra keys a caller must use to pass in the file path and the title.
     */
    public static final String EXTRA_IMAGE_URL = "image_url";
    public static final String EXTRA_TITLE = "title";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.invader_image_show);
        findViewById(R.id.invader_show_close).setOnClickListener(new CloseImageShowListener(this));
        TextView titleView = findViewById(R.id.invader_show_title);
        ImageView imageView = findViewById(R.id.invader_show_image);
        // A missing title leaves the text empty.
        titleView.setText(getIntent().getStringExtra(EXTRA_TITLE));
        String path = getIntent().getStringExtra(EXTRA_IMAGE_URL);
        // Without a path the image view stays blank, so Glide never gets a null or empty path.
        if (path != null && path.length() > 0) {
            Glide.with(this).load(path).into(imageView);
        }
    }
}
