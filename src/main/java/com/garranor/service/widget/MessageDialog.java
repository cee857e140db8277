/*
 * Builds a custom dialog with a title, an icon, a content area and up to three buttons. The nested
 * builder collects button texts, listeners and a content view. Its create() then inflates the
 * easygame_custom_dialog layout and fills it in. It hides the container of each button whose text
 * is unset, and wires each listener so a click reports to the listener and then dismisses the
 * dialog. Builder setters must run before create(), which reads the fields once.
 */
package com.garranor.service.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garranor.service.newplayer13022223y.R;

public class MessageDialog extends Dialog {

	private Context context = null;

	public MessageDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	/**
	 * After the base show, the display metrics are read from the window manager.
	 */
	public void show() {
		super.show();

		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
	}

	// Builder for MessageDialog.
	public static class MessageDialogBuilder {
		private Context context;
		private String title;
		private String positiveText;
		private String negativeText;
		private String thirdText;
		private DialogInterface.OnClickListener positiveListener;
		private DialogInterface.OnClickListener negativeListener;
		private DialogInterface.OnClickListener thirdListener;
		private int iconResId;
		private View contentView;

		public MessageDialogBuilder(Context context) {
			this.context = context;
		}

		/**
		 * Builds a TextView from the string resource msgId. The later easygame_gray_light color
		 * overrides the black set first. create() puts this view in place of whatever the layout's
		 * content area holds.
		 */
		public MessageDialogBuilder setContentText(int msgId) {
			TextView messageTextView = new TextView(context);
			messageTextView.setTextColor(Color.BLACK);
			messageTextView.setPadding(5, 5, 5, 5);
			messageTextView.setTextSize(18);
			messageTextView.setTextColor(context.getResources().getColor(
					R.color.easygame_gray_light));
			// 设置要显示的消息
			messageTextView.setText(context.getResources().getString(
					msgId));
			contentView = messageTextView;
			return this;
		}

		// positive button text and listener
		public MessageDialogBuilder setPositiveButton(int buttonText,
				DialogInterface.OnClickListener listener) {
			// The listener may be null; create() then shows the button without a click handler, so
			// clicking it neither notifies anyone nor dismisses the dialog.
			this.positiveText = (String) context.getText(buttonText);
			this.positiveListener = listener;
			return this;
		}

		// negative button text and listener
		public MessageDialogBuilder setNegativeButton(int buttonText,
				DialogInterface.OnClickListener listener) {
			this.negativeText = (String) context.getText(buttonText);
			this.negativeListener = listener;
			return this;
		}

		// createDialog.
		public MessageDialog create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final MessageDialog dialog = new MessageDialog(context,
					R.style.easygame_dialog);
			View view = inflater.inflate(R.layout.easygame_custom_dialog, null);
			// The inflated view is attached with full width and wrap-content height, then set
			// again as the content view at the end of create().
			dialog.addContentView(view, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));

			((TextView) view.findViewById(R.id.title)).setText(title);

			((ImageView) view.findViewById(R.id.title_icon))
					.setBackgroundResource(iconResId);

			final Button positiveButton = (Button) view
					.findViewById(R.id.positiveButton);
			final Button negativeButton = (Button) view
					.findViewById(R.id.negativeButton);
			Button thirdButton = (Button) view
					.findViewById(R.id.thirdButton);
			// positiveButton
			if (positiveText != null) {
				Log.e("Builder", "positiveButtonText = " + positiveText);
				positiveButton.setText(positiveText);
				if (positiveListener != null) {
					positiveButton
							.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									positiveListener.onClick(dialog,
											DialogInterface.BUTTON_POSITIVE);
									dialog.dismiss();
								}
							});
				}
			} else {
				// Hiding the wrapper layout rather than the button removes the button's whole slot
				// from the row.
				view.findViewById(R.id.easygame_positiveButtonrl)
						.setVisibility(View.GONE);
			}
			// negativeButton
			if (negativeText != null) {
				negativeButton.setText(negativeText);
				if (negativeListener != null) {
					negativeButton
							.setOnClickListener(new View.OnClickListener() {
								// Before notifying, the two buttons swap drawables: the positive
								// button gets the cancel background and the negative one gets the
								// ok background. The dialog is dismissed right after.
								public void onClick(View v) {
									positiveButton
											.setBackgroundResource(R.drawable.easygame_dialog_cancel);
									negativeButton
											.setBackgroundResource(R.drawable.easygame_dialog_ok);
									negativeListener.onClick(dialog,
											DialogInterface.BUTTON_NEGATIVE);
									dialog.dismiss();
								}
							});
				}
			} else {
				view.findViewById(R.id.easygame_negativeButtonrl)
						.setVisibility(View.GONE);
			}
			// thirdbutton
			if(thirdText != null) {
				thirdButton.setText(thirdText);
				if(thirdListener != null) {
					thirdButton.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							// The third button reports BUTTON_NEGATIVE, so a listener shared with
							// the negative button cannot tell the two apart by the which argument.
							thirdListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
							dialog.dismiss();
						}
					});
				}
			}
			else {
				view.findViewById(R.id.easygame_thirdButtonrl).setVisibility(View.GONE);
			}
			// With no content view set, the layout's own content stays as inflated.
			if (contentView != null) {
				((LinearLayout) view.findViewById(R.id.content))
						.removeAllViews();
				((LinearLayout) view.findViewById(R.id.content)).addView(contentView);
			}
			dialog.setContentView(view);
			return dialog;
		}
	}
}
