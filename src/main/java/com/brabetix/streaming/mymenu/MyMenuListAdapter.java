/*
 * Shows a menu as one flat list of section header rows, item rows and, for each section with more
 * than three items, a view more/less row, ending with one footer row for logout. SegmentLocator
 * reads the sections through count() and valueAt() and turns an adapter position into a
 * SegmentPosition (section index and offset). getViewType() then maps that result to a row kind
 * for both getItemViewType() and onBindViewHolder(). Click handlers read the SegmentPosition
 * stored as each row's tag and report to MenuActionListener. The more/less handler also flips the
 * section's selected flag and sends the row change notifications itself.
 */
package com.brabetix.streaming.mymenu;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.brabetix.streaming.mymenu.badge.BadgeManager;
import com.brabetix.streaming.mymenu.model2.MyMenuSection;
import com.brabetix.streaming.mymenu.model2.MyMenuViewValue;
import com.brabetix.streaming.session.UserSession;
import com.brabetix.streaming.share.favorite.section.SegmentLocator;
import com.brabetix.streaming.share.favorite.section.SegmentPosition;
import com.brabetix.streaming.tns.R;

import java.util.List;

public final class MyMenuListAdapter
        extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements SegmentLocator.LengthSource {

    /**
     * Only a section whose name equals this string exactly, case included, shows the tooltips
     * button in its header.
     */
    private static final String TOOLTIPS_VALUE = "Standard Menu";

    /**
     * Callbacks for user actions on the rows. The adapter only reports them, except for more/less
     * clicks, which it also applies to its own rows.
     */
    public interface MenuActionListener {
        void onItemClicked(View view, MyMenuViewValue item, boolean updated);

        void onSectionToggled(String sectionName, boolean expanded);

        void onPinToggled(MyMenuViewValue item);

        void onLogoutClicked();

        void onTooltipsClicked();
    }

    private Context context;
    /**
     * Assigned, not copied. The adapter writes each section's selected flag on more/less clicks,
     * so the caller's section objects change too.
     */
    List<MyMenuSection> sections;
    /**
     * Read only here: used to mark pinned items and to cap pinning at three.
     */
    private List<MyMenuViewValue> pinnedItems;
    /**
     * Read only when the footer is bound, so a change shows up only once the footer row is
     * rebound.
     */
    boolean loggedIn;

    /**
     * Must be set before any row is clicked, because every click handler calls it directly.
     */
    MenuActionListener listener;

    private static final int VIEW_TYPE_HEADER       = 0;
    private static final int VIEW_TYPE_MENU         = 1;
    private static final int VIEW_TYPE_MORE_LESS    = 2;
    private static final int VIEW_TYPE_FOOTER       = 3;

    private View.OnClickListener itemClickListener;
    private View.OnClickListener pinClickListener;
    private View.OnClickListener moreLessClickListener;
    private View.OnClickListener logoutClickListener;
    private TooltipsClickListener tooltipsClickListener;

    /**
     * Built last in the constructor, with this adapter as its length source.
     */
    private SegmentLocator favoriteMapper;

    public MyMenuListAdapter(Context context,
                             List<MyMenuSection> sections,
                             List<MyMenuViewValue> pinnedItems) {
        this.context = context;
        this.sections = sections;
        this.pinnedItems = pinnedItems;
        // Shared by every item row. The row's tag, set in onBindViewHolder, tells which section
        // and item the row stands for, and updated is always passed as false.
        this.itemClickListener = view -> {
            SegmentPosition favoritePos =
                    (SegmentPosition) view.getTag();

            MyMenuSection sec = this.sections.get(favoritePos.index);
            MyMenuViewValue item = sec.items.get(favoritePos.offset);

            listener.onItemClicked(view, item, false);
        };
        this.pinClickListener = view -> {
            SegmentPosition favoritePos =
                    (SegmentPosition) view.getTag();
            MyMenuViewValue item = this.sections.get(favoritePos.index).items.get(favoritePos.offset);

            listener.onPinToggled(item);
        };
        // Toggles the section between showing 3 items and showing all of them. favoritePos.position
        // is used as the adapter position of the more/less row.
        this.moreLessClickListener = view -> {
            SegmentPosition favoritePos =
                    (SegmentPosition) view.getTag();

            MyMenuSection section = this.sections.get(favoritePos.index);

            // The listener gets the selected flag as it was before this click, so it receives true
            // when the section is being collapsed.
            listener.onSectionToggled(section.name, section.selected);

            try {
                if (section.selected) {
                    section.selected = false;
                    notifyItemChanged(favoritePos.position);
                    // Example: a 5-item section that is expanded has its more/less row at offset
                    // 5, after items 3 and 4. Collapsing removes those 5 - 3 = 2 rows directly
                    // above it, at positions p-2 and p-1.
                    int size = section.items.size() - 3;
                    notifyItemRangeRemoved(favoritePos.position - size, size);
                } else {
                    section.selected = true;
                    notifyItemChanged(favoritePos.position);
                    int size = section.items.size() - 3;
                    // Expanding a 5-item section inserts 2 rows at the more/less row's old
                    // position p. Items 3 and 4 take p and p+1, and the more/less row moves to
                    // p+2.
                    notifyItemRangeInserted(favoritePos.position, size);
                }
            } catch (Exception e) {
                // If a range notification throws, the whole list is redrawn instead.
                notifyDataSetChanged();
            }

        };

        this.logoutClickListener = view -> listener.onLogoutClicked();

        this.tooltipsClickListener = new TooltipsClickListener();
        this.favoriteMapper = new SegmentLocator(this);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        if (viewType == VIEW_TYPE_HEADER) {
            RecyclerView.ViewHolder viewHolder =
                    new HeaderViewHolder(inflater.inflate(R.layout.item_mymenu_header, parent, false));
            return viewHolder;
        } else if (viewType == VIEW_TYPE_MENU) {
            RecyclerView.ViewHolder viewHolder =
                    new ItemViewHolder(inflater.inflate(R.layout.item_mymenu, parent, false));
            return viewHolder;
        } else if (viewType == VIEW_TYPE_MORE_LESS) {
            RecyclerView.ViewHolder viewHolder =
                    new MoreLessViewHolder(inflater.inflate(R.layout.item_mymenu_more_less, parent, false));
            return viewHolder;
        } else if (viewType == VIEW_TYPE_FOOTER) {
            RecyclerView.ViewHolder viewHolder =
                    new FooterViewHolder(inflater.inflate(R.layout.item_mymenu_footer, parent, false));
            return viewHolder;
        }

        // getItemViewType() only returns the four known types, so this line is reached only for
        // some other viewType value.
        return new EmptyViewHolder(new View(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The position is looked up again on every bind, so the tag stored below reflects the
        // layout at bind time. A null result makes getViewType() return the footer type.
        SegmentPosition favoritePos = favoriteMapper.find(position);

        int viewType = getViewType(favoritePos);

        if (viewType == VIEW_TYPE_HEADER) {
            MyMenuSection section = sections.get(favoritePos.index);
            HeaderViewHolder itemViewHolder = (HeaderViewHolder) holder;
            itemViewHolder.textHeader.setText(section.name);

            // One shared TooltipsClickListener serves every header; it carries no row data.
            itemViewHolder.tooltipsBtn.setOnClickListener(tooltipsClickListener);

            if (TOOLTIPS_VALUE.equals(section.name)) {
                itemViewHolder.tooltipsBtn.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the button's space in the layout, whereas GONE would remove it.
                itemViewHolder.tooltipsBtn.setVisibility(View.INVISIBLE);
            }

        } else if (viewType == VIEW_TYPE_MENU) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;

            itemViewHolder.rootView.setOnClickListener(itemClickListener);
            itemViewHolder.rootView.setTag(favoritePos);
            itemViewHolder.imagePin.setOnClickListener(pinClickListener);
            itemViewHolder.imagePin.setTag(favoritePos);

            MyMenuViewValue item = sections.get(favoritePos.index).items.get(favoritePos.offset);

            Context c = this.context;
            List<MyMenuViewValue> pinnedItems =
                    this.pinnedItems;

            {
                // A positive imageId names a drawable resource. Otherwise the icon comes from the
                // image cache, keyed by imagePath. Any exception in either branch hides the icon
                // with INVISIBLE.
                final int id = item.imageId;
                if (id > 0) {
                    try {
                        itemViewHolder.imageIcon.setVisibility(View.VISIBLE);
                        itemViewHolder.imageIcon.setImageResource(id);
                    } catch (Exception e) {
                        itemViewHolder.imageIcon.setVisibility(View.INVISIBLE);
                    }
                } else {

                    try {
                        String url = item.imagePath;

                        Bitmap cache = (Bitmap) UserSession.getInstance().customizeManager.getMoreImagesCache()
                                .get(url);

                        itemViewHolder.imageIcon.setVisibility(View.VISIBLE);
                        itemViewHolder.imageIcon.setImageBitmap(cache);

                    } catch (Exception e) {
                        itemViewHolder.imageIcon.setVisibility(View.INVISIBLE);
                    }
                }
            }


            itemViewHolder.textItem.setText(item.menuName);

            // BadgeManager decides whether the new badge shows; GONE frees the badge's space when
            // it is hidden.
            boolean updated = BadgeManager.isItemUpdated(c, item);
            itemViewHolder.imageBadgeNew.setVisibility(updated ? View.VISIBLE : View.GONE);

            // contains() depends on MyMenuViewValue equality, so an item counts as pinned only if
            // equals() matches it against an entry in pinnedItems.
            boolean pinned = pinnedItems.contains(item);
            if (pinned) {
                itemViewHolder.imagePin.setImageResource(R.drawable.ic_pin);
                itemViewHolder.imagePin.setEnabled(true);
                itemViewHolder.imagePin.setAlpha(1f);
                itemViewHolder.imagePin.setContentDescription("Selected Pin");
            } else {
                itemViewHolder.imagePin.setImageResource(R.drawable.ic_unpin);
                // Unpinned items can be pinned only while fewer than three are pinned. With 2
                // pinned, the button is enabled at full alpha; with 3, it is disabled and dimmed
                // to 0.25. Pinned items stay enabled whatever the count.
                int size = pinnedItems.size();
                itemViewHolder.imagePin.setEnabled(size < 3);
                itemViewHolder.imagePin.setAlpha(size < 3 ? 1f : 0.25f);
                itemViewHolder.imagePin.setContentDescription("Pin");
            }
        } else if (viewType == VIEW_TYPE_MORE_LESS) {
            MoreLessViewHolder itemViewHolder = (MoreLessViewHolder) holder;

            // The tag is set on itemView, the same view that receives the click, so the handler
            // reads it straight from the clicked view.
            itemViewHolder.itemView.setOnClickListener(moreLessClickListener);
            itemViewHolder.itemView.setTag(favoritePos);
            // The same icon is rotated 90 degrees while the section is expanded and 270 degrees
            // while it is collapsed.
            if (sections.get(favoritePos.index).selected) {
                itemViewHolder.textLabel.setText(R.string.view_less);
                itemViewHolder.imageIcon.setRotation(90);
            } else {
                itemViewHolder.textLabel.setText(R.string.view_more);
                itemViewHolder.imageIcon.setRotation(270);
            }
        } else if (viewType == VIEW_TYPE_FOOTER) {
            FooterViewHolder itemViewHolder = (FooterViewHolder) holder;

            itemViewHolder.logoutButton.setOnClickListener(logoutClickListener);
            itemViewHolder.logoutButton.setVisibility(loggedIn ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // all sections plus the footer
        return favoriteMapper.computeTotalLength() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // A null lookup means the position lies past every section, which is the footer row that
        // getItemCount() adds.
        SegmentPosition favoritePos = favoriteMapper.find(position);

        if (favoritePos == null) {
            return VIEW_TYPE_FOOTER;
        }

        return getViewType(favoritePos);
    }

    @Override
    public int count() {
        return sections.size();
    }

    @Override
    public int valueAt(int sectionIndex) {
        MyMenuSection section = sections.get(sectionIndex);
        int entryLength = section.items.size();

        if (isExpandable(entryLength) && section.selected) {
            return entryLength + 1; // additional MORE_LESS item;
        }

        if (isExpandable(entryLength) && !section.selected) {
            return 3 + 1; // only showing 3 items;
        }

        return entryLength;
    }

    /**
     * Must agree with valueAt() so that every offset within a section gets a type. For example,
     * with 5 items collapsed, offsets 0 to 2 are items and 3 is more/less; expanded, offsets 0 to
     * 4 are items and 5 is more/less.
     */
    private int getViewType(SegmentPosition favoritePos) {
        if (favoritePos == null) {
            return VIEW_TYPE_FOOTER;
        }

        if (favoritePos.offset == -1) {
            return VIEW_TYPE_HEADER;
        }
        MyMenuSection section = sections.get(favoritePos.index);
        int entryLength = section.items.size();
        if (isExpandable(entryLength) && section.selected) {
            if (favoritePos.offset >= entryLength) {
                return VIEW_TYPE_MORE_LESS;
            }

            return VIEW_TYPE_MENU;
        }

        if (isExpandable(entryLength) && !section.selected) {
            if (favoritePos.offset < 3) {
                return VIEW_TYPE_MENU;
            }

            return VIEW_TYPE_MORE_LESS;
        }

        return VIEW_TYPE_MENU;
    }

    /**
     * A section needs the more/less row only when it has more than three items; a section with
     * exactly three shows all of them.
     */
    private static boolean isExpandable(int entryLength) {
        return entryLength > 3;
    }

    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.text_header)
        TextView textHeader;

        @BindView(R.id.mymenu_tooltips_btn)
        ImageView tooltipsBtn;

        HeaderViewHolder(View itemView) {
            super(itemView);
            butterknife.ButterKnife.bind(this, itemView);
        }
    }

    static class MoreLessViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.text_label)
        TextView textLabel;

        @BindView(R.id.image_icon)
        ImageView imageIcon;

        MoreLessViewHolder(View itemView) {
            super(itemView);
            butterknife.ButterKnife.bind(this, itemView);
        }
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.image_icon)
        ImageView imageIcon;

        @BindView(R.id.text_item)
        public TextView textItem;

        @BindView(R.id.image_badge_new)
        ImageView imageBadgeNew;

        @BindView(R.id.image_pin)
        ImageView imagePin;

        /**
         * The whole row view, which takes item clicks and carries their tag; imagePin takes pin
         * clicks with the same tag.
         */
        View rootView;

        ItemViewHolder(View itemView) {
            super(itemView);
            butterknife.ButterKnife.bind(this, itemView);
            this.rootView = itemView;
        }
    }

    static class FooterViewHolder extends  RecyclerView.ViewHolder {
        @BindView(R.id.bottom_logout_btn)
        View logoutButton;

        FooterViewHolder(View itemView) {
            super(itemView);
            butterknife.ButterKnife.bind(this, itemView);
        }
    }

    // Placeholder holder for unknown view types
    static final class EmptyViewHolder extends RecyclerView.ViewHolder {
        EmptyViewHolder(View itemView) {
            super(itemView);
        }

    }

    /**
     * Inner rather than static, so it can read the adapter's listener field at click time. The
     * constructor builds a single instance.
     */
    public final class TooltipsClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            listener.onTooltipsClicked();
        }
    }
}
