/*
 * Shows a dialog with a title, an image loaded from the assets and a list of option strings, and
 * reports a tap on the "Remove" option to its parent fragment. The caller passes the title,
 * options and image name through setParameters. onAttach picks up the parent as listener, and
 * onCreateView builds the view from the stored values when the dialog is shown.
 */
package com.zenteto.hextechclicker.hextechclicker;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenteto.hextechclicker.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Shows the actions for one permanent item with its name and image, in ShardDialogFragment's
 * layout. setParameters has to be called before the dialog is shown.
 */
public class InventoryDialogFragment extends DialogFragment {
    public String[] values;
    public String idString;
    public String imageId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title bar is hidden because the layout carries its own title view; the feature has
        // to be requested before the dialog's content is set.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        View v = inflater.inflate(R.layout.shard_dialog, container, false);
        TextView title = (TextView) v.findViewById(R.id.dialog_title);
        title.setText(idString);

        ListView list = (ListView) v.findViewById(R.id.shardOptions);
        list.setAdapter(new ArrayAdapter<String>(v.getContext(), R.layout.dialog_list_adapter, R.id.textView, values));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only an entry equal to "Remove" reaches the listener; any other option in values
                // is ignored by this dialog. Comparing from the literal side keeps a null entry
                // from throwing.
                if ("Remove".equals(parent.getItemAtPosition(position))) {
                    listener.onDialogRemoveClick(InventoryDialogFragment.this);
                }
            }
        });

        ImageView image = (ImageView) v.findViewById(R.id.shardImage);
        ImageLoader.getInstance().displayImage("assets://" + imageId + ".jpg", image);

        return v;
    }

    public void setParameters(String idString, String[] values, String imageId) {
        this.idString = idString;
        this.values = values;
        this.imageId = imageId;
    }

    public interface InventoryDialogListener {
        public void onDialogRemoveClick(DialogFragment dialog);
    }

    InventoryDialogListener listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The listener is the parent fragment, as in ShardDialogFragment.
        listener = (InventoryDialogListener) getParentFragment();
    }
}
