/*
 * Feeds a 12-cell keypad to a RecyclerView: positions 0 to 10 hold the digits, with a hidden
 * spacer at position 9, and the last position holds the delete key. Digit buttons carry their
 * value as a view tag and report it through NumberClickListener. The delete key reports short and
 * long presses through KeyActionListener. The KeypadStyle and the input length are read at bind
 * time, and neither setter refreshes the grid, so a change shows only after the adapter is
 * notified. The style must be set before the delete cell's holder is created.
 */
package com.brivanix.kuaiya.zproj.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brivanix.kuaiya.zproj.screenlockz.R;
import com.brivanix.kuaiya.zproj.utils.AppSettings;
import com.brivanix.kuaiya.zproj.view.KeypadStyle;

public class NumberPadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * With ten digits this holds 11 entries, the ten digits plus -1 at index 9.
     */
    private int[] numbers;
    private NumberClickListener numberClickListener;
    private KeyActionListener keyActionListener;
    private KeypadStyle style;
    /**
     * Length of the entered input; used only to decide whether the delete icon shows.
     */
    private int inputLength;
    private Context context;
    AppSettings settings = AppSettings.getInstance();

    public NumberPadAdapter(Context context) {
        this.context = context;
        // Default order becomes [1, 2, 3, 4, 5, 6, 7, 8, 9, -1, 0], so 0 sits at position 10,
        // after the blank cell.
        numbers = insertSpacer(new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 0});
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder holder;

        // View type 0 covers every digit and spacer cell, and any other type is the delete cell;
        // see getItemViewType.
        if (viewType == 0) {
            View view = inflater.inflate(R.layout.layout_number_item, parent, false);
            holder = new NumberViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.layout_delete_item, parent, false);
            holder = new DeleteViewHolder(view);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Numbers (0-9)
        if (holder.getItemViewType() == 0) {
            bindNumberItem((NumberViewHolder) holder, position);
            // Delete button
        } else if (holder.getItemViewType() == 1) {
            bindDeleteItem((DeleteViewHolder) holder);
        }
    }

    private void bindNumberItem(NumberViewHolder holder, int position) {
        if (holder != null) {
            // Position 9 is the spacer: its button is hidden and no tag is set, so the -1 value is
            // never shown or clicked.
            if (position == 9) {
                holder.button.setVisibility(View.GONE);
            } else {
                holder.button.setText(String.valueOf(numbers[position]));
                holder.button.setVisibility(View.VISIBLE);
                holder.button.setTag(numbers[position]);
            }

            // Apply Style
            if (style != null) {
                holder.button.setTextColor(style.getTextColor());

                if (style.getBackground() != null) {
                    // setBackground exists only from API 16, so older devices use
                    // setBackgroundDrawable.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                        holder.button.setBackgroundDrawable(style.getBackground());
                    } else {
                        holder.button.setBackground(style.getBackground());
                    }
                }

                // The style's text size is applied as raw pixels, with no further density scaling.
                holder.button.setTextSize(TypedValue.COMPLEX_UNIT_PX, style.getTextSize());

                // Makes each digit button a square getButtonSize() pixels on a side.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(style.getButtonSize(), style.getButtonSize());

                holder.button.setLayoutParams(params);
            }

        }
    }

    /**
     * Needs a non-null style. With delete enabled and inputLength 0 the icon is GONE; after
     * setInputLength(1) and a rebind, it shows.
     */
    private void bindDeleteItem(DeleteViewHolder holder) {
        if (holder != null) {
            // Display Delete Button if inputLength > 0 and isDeleteVisible = true
            if (style.isDeleteVisible() && inputLength > 0) {
                holder.buttonImage.setVisibility(View.VISIBLE);

                if (style.getDeleteIcon() != null) {
                    holder.buttonImage.setImageDrawable(style.getDeleteIcon());
                }

                // Tints the icon with the digit text color so it matches the keys.
                holder.buttonImage.setColorFilter(style.getTextColor(), PorterDuff.Mode.SRC_ATOP);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(style.getDeleteSize(), style.getDeleteSize());
                holder.buttonImage.setLayoutParams(params);

            } else {
                holder.buttonImage.setVisibility(View.GONE);
            }
        }
    }

    public class NumberViewHolder extends RecyclerView.ViewHolder {
        Button button;

        public NumberViewHolder(View view) {
            super(view);

            button = (Button) view.findViewById(R.id.button);

            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (numberClickListener != null) {
                        // The tag set in bindNumberItem is the digit as an Integer, unboxed here.
                        numberClickListener.onNumberClick((Integer) view.getTag());
                    }
                }
            });
        }
    }

    public class DeleteViewHolder extends RecyclerView.ViewHolder {
        LinearLayout button;
        ImageView buttonImage;

        /**
         * Reads style, so setSelectStyle must come first. The listeners are attached once per
         * holder, so changing isDeleteVisible later does not add them to or remove them from
         * existing holders.
         */
        @SuppressLint("ClickableViewAccessibility")
        public DeleteViewHolder(View view) {
            super(view);

            button = (LinearLayout) view.findViewById(R.id.button);
            buttonImage = (ImageView) view.findViewById(R.id.buttonImage);

            // Attach Delete Button listeners if isDeleteVisible = true
            if (style.isDeleteVisible()) {
                // Short Press
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (keyActionListener != null) {
                            keyActionListener.onKeyClick();
                        }
                    }
                });

                // Long Press (Delete All)
                button.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (keyActionListener != null) {
                            keyActionListener.onKeyLongClick();
                        }
                        return true;
                    }
                });

                // Change deleteButtonImage Color when its pressed
                button.setOnTouchListener(new View.OnTouchListener() {
                    // Bounds of the pressed view in its parent's coordinates, captured on
                    // ACTION_DOWN.
                    private Rect touchRect;

                    @Override
                    public boolean onTouch(View v, MotionEvent motionEvent) {
                        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                            buttonImage.setColorFilter(style.getDeletePressedColor());
                            touchRect = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                        }

                        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                            buttonImage.clearColorFilter();
                        }

                        if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                            // Touch coordinates are relative to the view, so adding its left and
                            // top puts them in the same parent coordinates as touchRect. Moving
                            // outside that box clears the pressed tint.
                            if (!touchRect.contains(v.getLeft() + (int) motionEvent.getX(), v.getTop() + (int) motionEvent.getY())) {
                                buttonImage.clearColorFilter();
                            }
                        }
                        // Returning false leaves the event unconsumed, so the click and long-click
                        // listeners still fire.
                        return false;
                    }
                });
            }
        }
    }


    /**
     * With getItemCount fixed at 12, only position 11 is the delete cell.
     */
    @Override
    public int getItemViewType(int position) {
        // Delete Button
        if (position == getItemCount() - 1) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Does not notify the adapter; the delete icon updates on the next bind.
     */
    public void setInputLength(int length) {
        inputLength = length;
    }

    public void setNumbers(int[] numbers) {
        this.numbers = insertSpacer(numbers);
        notifyDataSetChanged();
    }

    /**
     * this function inserts a spacer before the tenth number to balance the layout
     */
    private int[] insertSpacer(int[] numbers) {
        // Copies the first nine entries, then for index 9 writes -1 and moves that digit to index
        // 10; e.g. [1..9, 0] becomes [1..9, -1, 0].
        int[] spaced = new int[numbers.length + 1];

        for (int i = 0; i < numbers.length; i++) {
            if (i < 9) {
                spaced[i] = numbers[i];
            } else {
                spaced[i] = -1;
                spaced[i + 1] = numbers[i];
            }

        }
        return spaced;
    }

    public void setNumberClickListener(NumberClickListener listener) {
        numberClickListener = listener;
    }

    public void setKeyActionListener(KeyActionListener listener) {
        keyActionListener = listener;
    }

    /**
     * Only stored; it takes effect on the next bind, and the delete holder's constructor also
     * reads it.
     */
    public void setSelectStyle(KeypadStyle style) {
        this.style = style;
    }

    @Override
    public int getItemCount() {
        // Fixed count of 11 number cells plus the delete cell, whatever the numbers array length.
        return 12;
    }

    public interface NumberClickListener {
        void onNumberClick(int number);
    }

    public interface KeyActionListener {
        void onKeyClick();

        void onKeyLongClick();
    }
}
