/*
 * Reads the first photo from PhotoDbMapper before any layout is set, so with no photo the alert
 * closes without drawing. Otherwise it fills the message with the photo's formatted date, loads
 * the image, and wires both buttons to onClick.
 */
package app.applocker.android.ui.invader.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import app.applocker.android.R;
import app.applocker.android.ui.base.InBaseActivity;
import app.camera.PhotoDbMapper;
import app.camera.PhotoItem;

/**
 * Alert over home for a new intruder photo: shows the newest one, marks the new ones seen, and
 * opens the intruder photos on "view".
 */
public class InvaderAlertShowActivity extends InBaseActivity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PhotoItem photo = PhotoDbMapper.queryFirst();
        if (photo == null) {
            finish();
            return;
        }
        // The photos are marked seen as soon as the alert opens, whether the user then views or
        // closes it.
        PhotoDbMapper.markAllSeen();
        setContentView(R.layout.invader_alert_show);
        ImageView imageView = findViewById(R.id.invader_alert_image);
        TextView messageView = findViewById(R.id.invader_alert_message);
        messageView.setText(getString(R.string.invader_alert_mes, photo.formatDate()));
        // Glide loads the file at path into the image view without blocking the main thread.
        Glide.with(this).load(photo.path).into(imageView);
        findViewById(R.id.invader_alert_view).setOnClickListener(this);
        findViewById(R.id.invader_alert_close).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Both buttons finish the alert; only the view button first opens InvaderCenterActivity.
        if (view.getId() == R.id.invader_alert_view) {
            Intent intent = new Intent();
            intent.setClass(this, InvaderCenterActivity.class);
            startActivity(intent);
        }
        finish();
    }
}
