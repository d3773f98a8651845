/*
 * Shows two scrolling tick lists, equity and derivatives, fed by topic frames from the shared
 * client. onEventMainThread splits each frame by sub type, drops frames whose sequence number is
 * not above the last accepted one, and pushes the records into one PublishSubject per list.
 * Streams built in onCreate space those records out and deliver them on the main thread, where
 * resumeFragment's subscribers write each into the next row slot and redraw the affected rows. For
 * market 'A' both lists share the window, split by a draggable separator that snaps to whole rows
 * or collapses one list.
 */
package com.brabetix.streaming.realtime;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.brabetix.r2d2.ClientApi;
import com.brabetix.r2d2.Topic;
import com.brabetix.r2d2.model.ConnectionMode;
import com.brabetix.r2d2.event.Events;
import com.brabetix.r2d2.firmware.ApiClient;
import com.brabetix.r2d2.message.GenericMessage;
import com.brabetix.r2d2.request.ServiceRequest4;
import com.brabetix.streaming.realtime.adapter.TickerDvAdapter;
import com.brabetix.streaming.realtime.adapter.TickerEqAdapter;
import com.brabetix.streaming.session.UserSession;
import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.view.StreamingSubTabFragment;

import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

public class TickerFragment extends StreamingSubTabFragment implements Topic {

    /**
     * Shared client; resumeFragment registers this fragment with it and leaveFragment removes it.
     */
    private final ClientApi client = ApiClient.instance;

    private final static Logger logger = LoggerFactory.getLogger(TickerFragment.class);
    @BindView(R.id.lv_tk_eq)
    ListView tickerEQ;
    @BindView(R.id.lv_tk_dv)
    ListView tickerDV;
    @BindView(R.id.fm_ticker)
    View tickerWindow;
    @BindView(R.id.drag_line_group)
    View separateLine;
    private Unbinder binder;
    /**
     * Height in pixels of one ticker row, read from ticker_row_height; the layout split and
     * separator snapping use it as their unit.
     */
    private float rowHeight;
    /**
     * Source of systemMarket, which picks the layout ('A' both lists, 'E' equity only, 'D'
     * derivatives only) and the topic request.
     */
    private UserSession displaySettings;
    TickerEqAdapter eqAdapter = null;
    TickerDvAdapter dvAdapter = null;

    /**
     * True while the separator is touched or animating, and after leaveFragment; refreshEqRow and
     * refreshDvRow skip redrawing while it is set.
     */
    private boolean paused = false;
    /**
     * Highest frame sequence number already forwarded to each list; frames at or below it are
     * ignored, and onDestroyView resets both to 0.
     */
    private long eqSequence = 0;
    private long dvSequence = 0;
    /**
     * Set from the connection status; in push mode each record is emitted without the 166 ms
     * spacing.
     */
    boolean pushMode = false;

    /**
     * Stores the tab and subtab positions in the arguments under 'tabIndex' and 'subtabIndex',
     * which the framework keeps when it recreates the fragment.
     */
    public static TickerFragment newInstance(int position, int subtabPage) {
        TickerFragment f = new TickerFragment();
        Bundle args = new Bundle();
        args.putInt("tabIndex", position);
        args.putInt("subtabIndex", subtabPage);
        f.setArguments(args);
        return f;
    }

    /**
     * Record source for the equity list: onEventMainThread calls onNext, and the stream built in
     * onCreate reads from it.
     */
    private final PublishSubject<TickRecord> eqSubject;
    private Observable<TickRecord> eqStream = null;
    private Subscription eqSubscription = null;

    private final PublishSubject<TickRecord> dvSubject;
    private Observable<TickRecord> dvStream = null;
    private Subscription dvSubscription = null;

    /**
     * The subjects live as long as the fragment, while subscriptions to the streams built over
     * them come and go with resumeFragment and leaveFragment.
     */
    public TickerFragment() {
        this.eqSubject = PublishSubject.create();
        this.dvSubject = PublishSubject.create();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // concat subscribes to each delayed record only after the previous one completes, so the
        // delays add up; the records of a burst wait in the buffer meanwhile. For example, three
        // records from one frame show at about 166, 332 and 498 ms. pushMode is read as each
        // record arrives, not when it is shown.
        eqStream = Observable.concat(eqSubject.onBackpressureBuffer().map(new Func1<TickRecord, Observable<TickRecord>>() {
            // With a zero delay each record still passes through concat one at a time, so order is
            // kept but records are not spaced out.
            private final int startDelay = 0;
            private final int normalDelay = 166;

            @Override
            public Observable<TickRecord> call(TickRecord value) {
                return Observable.just(value).delay(pushMode ? startDelay : normalDelay, TimeUnit.MILLISECONDS);
            }
        })).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        // Same pipeline for the derivatives list, with its own buffer, so a burst on one list does
        // not hold up the other.
        dvStream = Observable.concat(dvSubject.onBackpressureBuffer().map(new Func1<TickRecord, Observable<TickRecord>>() {
            private final int startDelay = 0;
            private final int normalDelay = 166;

            @Override
            public Observable<TickRecord> call(TickRecord value) {
                return Observable.just(value).delay(pushMode ? startDelay : normalDelay, TimeUnit.MILLISECONDS);
            }
        })).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        displaySettings = UserSession.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fm_rt_ticker, container, false);
        // binder is kept for onDestroyView, which clears the bound views.
        binder = ButterKnife.bind(this, view);
        rowHeight = getResources().getDimensionPixelSize(R.dimen.ticker_row_height);
        eqAdapter = new TickerEqAdapter(getActivity(), rowHeight);
        dvAdapter = new TickerDvAdapter(getActivity(), rowHeight);
        tickerEQ.setAdapter(eqAdapter);
        tickerDV.setAdapter(dvAdapter);
        // Both lists are disabled so they do not react to touches; their rows change only through
        // the ticker streams.
        tickerEQ.setEnabled(false);
        tickerDV.setEnabled(false);
        ViewTreeObserver viewTreeObserver = tickerWindow.getViewTreeObserver();
        // Sizes are known only after layout, so the split is computed here; nothing happens until
        // the fragment is the visible page.
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (getUserVisibleHint()) {
                    int totalHeight = tickerWindow.getHeight();
                    int eqHeight = tickerEQ.getHeight();
                    int separatorHeight = separateLine.getHeight();
                    switch (displaySettings.systemMarket) {
                        case 'A':
                            // extra is the part of the window height that does not fill a whole
                            // row and becomes bottom padding on the derivatives list; for example
                            // a 1000 px window with 48 px rows leaves 1000 % 48 = 40 px.
                            int extra = ((int) (totalHeight % rowHeight));
                            // How far the equity list's bottom edge lies past a row boundary.
                            float baseOnDerivValue = eqHeight % rowHeight;
                            int snap = 0;
                            if (baseOnDerivValue != 0) {
                                // Snap the equity list to a whole number of rows
                                if (baseOnDerivValue > rowHeight / 2) {
                                    // More than half a row past: grow to the next boundary. With
                                    // 48 px rows and eqHeight 430, 430 % 48 = 46, so snap = 2 and
                                    // the list becomes 432 px.
                                    snap = ((int) (rowHeight - baseOnDerivValue));
                                } else {
                                    // At most half a row past: shrink back. With eqHeight 400, 400
                                    // % 48 = 16, so snap = -16 and the list becomes 384 px.
                                    snap =  ((int) -baseOnDerivValue);
                                }
                                int snappedHeight = (tickerEQ.getLayoutParams().height = eqHeight + snap);
                                // The derivatives list takes the rest, so the two heights still
                                // add up to totalHeight.
                                tickerDV.getLayoutParams().height = totalHeight - eqHeight - snap;
                                // The separator is centred on the boundary between the two lists.
                                separateLine.setY(snappedHeight - separatorHeight / 2);
                            } else {
                                separateLine.setY(eqHeight - separatorHeight / 2);
                            }
                            tickerDV.setPadding(0, 0, 0, extra);
                            tickerWindow.requestLayout();
                            int[] location = new int[2];
                            tickerWindow.getLocationOnScreen(location);
                            // The listener gets the window's top on screen and the window's
                            // height; these bound the drag.
                            separateLine.setOnTouchListener(new SeparatorTouchListener(location[1], tickerWindow.getHeight(), separateLine.getHeight()));
                            break;
                        // Equity only: the whole window goes to the equity list and the separator
                        // is hidden.
                        case 'E':
                            tickerEQ.getLayoutParams().height = totalHeight;
                            tickerDV.getLayoutParams().height = 0;
                            tickerEQ.setVisibility(View.VISIBLE);
                            tickerDV.setVisibility(View.GONE);
                            separateLine.setVisibility(View.GONE);
                            tickerWindow.requestLayout();
                            break;
                        case 'D':
                            tickerEQ.getLayoutParams().height = 0;
                            tickerDV.getLayoutParams().height = totalHeight;
                            tickerEQ.setVisibility(View.GONE);
                            tickerDV.setVisibility(View.VISIBLE);
                            separateLine.setVisibility(View.GONE);
                            tickerWindow.requestLayout();
                            break;
                        default:
                            // Any other systemMarket value stops here with an exception.
                            throw new IllegalStateException("Invalid DisplayMode: " + displaySettings.systemMarket);
                    }
                    // Removing the listener makes the split run once; while the fragment is not
                    // visible it stays registered and retries on the next layout.
                    tickerWindow.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binder.unbind();
        // Resetting the counters lets frames be accepted again after the view is rebuilt, as long
        // as their sequence number is above 0.
        eqSequence = 0;
        dvSequence = 0;
    }

    /**
     * Handles each topic frame while this is the visible page. A frame whose sequence number is
     * not above the last accepted one for its list adds nothing; after 57, a repeated 57 or a late
     * 55 is dropped.
     */
    public void onEventMainThread(GenericMessage frame) {
        if (getUserVisibleHint()) {
            TickRecord[] messages = TickRecord.fromMessage(frame);
            // Sub types 0 and 3 feed the equity ticker, all others the derivatives ticker
            if (frame.subType == 0 || frame.subType == 3) {
                if (eqSequence < frame.sequenceNumber) {
                    for (TickRecord m : messages) {
                        eqSubject.onNext(m);
                    }
                    eqSequence = frame.sequenceNumber;
                    return;
                } else if (eqSequence > frame.sequenceNumber + 1000) {
                }
            } else {
                if (dvSequence < frame.sequenceNumber) {
                    for (TickRecord m : messages) {
                        dvSubject.onNext(m);
                    }
                    dvSequence = frame.sequenceNumber;
                }
            }
        }
    }

    /**
     * Ends both list subscriptions and clears the fields; null or already ended subscriptions are
     * skipped.
     */
    private void unsubscribeStreams() {
        if (eqSubscription != null && !eqSubscription.isUnsubscribed()) {
            eqSubscription.unsubscribe();
        }
        if (dvSubscription != null && !dvSubscription.isUnsubscribed()) {
            dvSubscription.unsubscribe();
        }
        eqSubscription = null;
        dvSubscription = null;
    }

    /**
     * Redraws one row in place: if the position is on screen, the adapter rebinds the existing
     * child view instead of refreshing the whole list. While paused it does nothing; the separator
     * animations end by calling notifyDataSetChanged on both adapters and clearing paused.
     */
    private void refreshDvRow(int position) {
        if (paused) {
            return;
        }
        int firstVisiblePosition = tickerDV.getFirstVisiblePosition();
        int lastVisiblePosition = tickerDV.getLastVisiblePosition();
        if (position >= firstVisiblePosition && position <= lastVisiblePosition) {
            // Children are indexed from the first visible row, so position 7 with first visible 5
            // is child 2.
            View view = tickerDV.getChildAt(position - firstVisiblePosition);
            dvAdapter.getView(position, view, tickerDV);
        }
    }

    /**
     * Same as refreshDvRow, for the equity list.
     */
    final void refreshEqRow(int position) {
        if (paused) {
            return;
        }
        int firstVisiblePosition = tickerEQ.getFirstVisiblePosition();
        int lastVisiblePosition = tickerEQ.getLastVisiblePosition();
        if (position >= firstVisiblePosition && position <= lastVisiblePosition) {
            View view = tickerEQ.getChildAt(position - firstVisiblePosition);
            eqAdapter.getView(position, view, tickerEQ);
        }
    }

    /**
     * Only ConnectionMode.PUSH counts as push mode; every other status gets the normal delay.
     */
    private void updatePushMode(ConnectionMode mode) {
        pushMode = mode == ConnectionMode.PUSH;
    }

    /**
     * Status change event; the new pushMode applies to records that arrive after it.
     */
    public void onEventMainThread(Events.StatusChanged mode) {
        updatePushMode(mode.status);
    }

    /**
     * Old subscriptions are dropped before new ones are made, so a repeated resume does not leave
     * two subscribers writing into the same rows; the topic subscription follows, then pushMode is
     * set.
     */
    @Override
    public final void resumeFragment() {
        super.resumeFragment();
        paused = false;
        unsubscribeStreams();
        eqSubscription = eqStream.subscribe(new Action1<TickRecord>() {
            @Override
            public void call(TickRecord m) {
                // The adapter's rows form a ring: selectedIndex moves one slot per record and
                // wraps to 0 after passing visibleRows, so rows must hold at least visibleRows + 1
                // entries. With visibleRows 10, the record after slot 10 goes to slot 0.
                int previousPost = eqAdapter.selectedIndex;
                eqAdapter.selectedIndex++;
                if (eqAdapter.selectedIndex > eqAdapter.visibleRows) {
                    eqAdapter.selectedIndex = 0;
                }
                eqAdapter.rows.set(eqAdapter.selectedIndex, m);
                int currentPosition = eqAdapter.selectedIndex;
                // Both slots are redrawn because selectedIndex moved off one and onto the other;
                // each is redrawn only if visible.
                refreshEqRow(previousPost);
                refreshEqRow(currentPosition);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Errors are only logged; the subscription then ends, and this list gets no more
                // records until the next resumeFragment.
                logger.warn("Ticker error", throwable);
            }
        });
        // Same ring update for the derivatives list, using its own adapter and refreshDvRow.
        dvSubscription = dvStream.subscribe(new Action1<TickRecord>() {
            @Override
            public void call(TickRecord m) {
                int previousPost = dvAdapter.selectedIndex;
                dvAdapter.selectedIndex++;
                if (dvAdapter.selectedIndex > dvAdapter.visibleRows) {
                    dvAdapter.selectedIndex = 0;
                }
                dvAdapter.rows.set(dvAdapter.selectedIndex, m);
                int currentPosition = dvAdapter.selectedIndex;
                refreshDvRow(previousPost);
                refreshDvRow(currentPosition);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                logger.warn("Ticker error", throwable);
            }
        });
        // Registers this fragment with the client; leaveFragment undoes it.
        client.subscribe(this);

        final ServiceRequest4 request;
        // The request names the markets that match systemMarket: "E" and "D" for 'A', one of them
        // otherwise, each paired with a false flag.
        switch (displaySettings.systemMarket) {
            case 'A':
                request = ServiceRequest4.create(
                    new boolean[]{false, false}, new String[]{"E", "D"}
                );
                break;
            case 'E':
                request = ServiceRequest4.create(
                    new boolean[]{false}, new String[]{"E"}
                );
                break;
            case 'D':
                request = ServiceRequest4.create(
                    new boolean[]{false}, new String[]{"D"}
                );
                break;
            default:
                throw new IllegalStateException("Invalid DisplayMode: " + displaySettings.systemMarket);
        }
        // Subscribes the session to this fragment's topic name, realtime.ticker.
        client.getSession().subscribeTopic(getName(), request);
        // Takes the current mode now; later changes arrive through Events.StatusChanged.
        updatePushMode(client.getSession().getStatus());
    }

    /**
     * Drag handler for the separator in market 'A': the separator follows the finger within the
     * window, and on release it animates to the top (equity hidden), the bottom (derivatives
     * hidden) or the nearest row boundary. paused is set on touch down and cleared when an
     * animation ends or the touch is cancelled.
     */
    class SeparatorTouchListener implements View.OnTouchListener {

        /**
         * topY is the window's top on screen; bottomY is the window's height, used as the bottom
         * position within the window.
         */
        final int topY;
        final int bottomY;
        final int separatorHeight;
        final ObjectAnimator toTopAnimator;
        final ObjectAnimator toBottomAnimator;
        final ObjectAnimator snapAnimator;
        float touchStartY;

        public SeparatorTouchListener(int topY, int bottomY, int separatorHeight) {
            this.topY = topY;
            this.bottomY = bottomY;
            this.separatorHeight = separatorHeight;
            // Ends with the separator half its height above the window, so its centre sits on the
            // window's top edge.
            this.toTopAnimator = ObjectAnimator.ofFloat(separateLine, "y", -separatorHeight / 2).setDuration(400);
            toTopAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // After collapsing the equity list, the derivatives list takes the whole
                    // height and both adapters redraw.
                    tickerEQ.setVisibility(View.GONE);
                    tickerDV.setVisibility(View.VISIBLE);
                    tickerEQ.getLayoutParams().height = 0;
                    tickerDV.getLayoutParams().height = bottomY;
                    eqAdapter.notifyDataSetChanged();
                    dvAdapter.notifyDataSetChanged();
                    tickerWindow.requestLayout();
                    paused = false;
                }
            });
            this.toBottomAnimator = ObjectAnimator.ofFloat(separateLine, "y", bottomY - separatorHeight / 2).setDuration(400);
            toBottomAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    tickerEQ.setVisibility(View.VISIBLE);
                    tickerDV.setVisibility(View.GONE);
                    tickerEQ.getLayoutParams().height = bottomY;
                    tickerDV.getLayoutParams().height = 0;
                    eqAdapter.notifyDataSetChanged();
                    dvAdapter.notifyDataSetChanged();
                    tickerWindow.requestLayout();
                    paused = false;
                }
            });
            // onTouch sets the end value before each start.
            this.snapAnimator = ObjectAnimator.ofFloat(separateLine, "y", 0).setDuration(200);
            snapAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    tickerEQ.setVisibility(View.VISIBLE);
                    tickerDV.setVisibility(View.VISIBLE);
                    // Heights come from where the separator stopped: the equity list ends at its
                    // centre and the derivatives list fills the rest.
                    tickerEQ.getLayoutParams().height = ((int) separateLine.getY()) + separatorHeight / 2;
                    tickerDV.getLayoutParams().height = bottomY - ((int) separateLine.getY()) - separatorHeight / 2;
                    eqAdapter.notifyDataSetChanged();
                    dvAdapter.notifyDataSetChanged();
                    tickerWindow.requestLayout();
                    paused = false;
                }
            });
        }

        @Override
        public boolean onTouch(final View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    paused = true;
                    int[] location = new int[2];
                    v.getLocationOnScreen(location);
                    // offset is how far below the separator's top the finger landed; the separator
                    // jumps so its centre is under the finger.
                    int offset = ((int) event.getRawY()) - location[1];
                    touchStartY = v.getY();
                    v.setY(touchStartY + offset - separatorHeight / 2);
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    // A release within two rows of the top collapses the equity list; with topY
                    // 200 and 48 px rows, that is any rawY up to 296.
                    if (event.getRawY() <= topY + 2 * rowHeight) {
                        toTopAnimator.start();
                    } else if (event.getRawY() >= topY + bottomY - 2 * rowHeight - tickerDV.getPaddingBottom()) {
                        // Within two rows, plus the bottom padding, of the window's bottom, the
                        // derivatives list collapses instead.
                        toBottomAnimator.start();
                    } else {
                        // Otherwise the release point, measured from the window top, snaps to the
                        // nearest row boundary as in the first layout; offset 250 with 48 px rows
                        // leaves 250 % 48 = 10, so snap = -10 and the boundary is 240.
                        int offset = ((int) event.getRawY() - topY);
                        float baseOnDerivValue = offset % rowHeight;
                        int snap = 0;
                        if (baseOnDerivValue > rowHeight / 2) {
                            snap = ((int) (rowHeight - baseOnDerivValue));
                        } else {
                            snap =  ((int) -baseOnDerivValue);
                        }
                        snapAnimator.setFloatValues(offset + snap - separatorHeight / 2);
                        snapAnimator.start();
                    }
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    // The drag is clamped to the window: above it pins to the top edge, below it
                    // pins to the bottom.
                    if (event.getRawY() <= topY) {
                        v.setY(-separatorHeight / 2);
                    } else if (event.getRawY() >= topY + bottomY) {
                        v.setY(bottomY - separatorHeight / 2);
                    } else {
                        v.setY(event.getRawY() - topY - separatorHeight / 2);
                    }
                    break;
                }
                // A cancelled gesture puts the separator back where the touch began and resumes
                // redraws without resizing the lists.
                case MotionEvent.ACTION_CANCEL: {
                    v.setY(touchStartY);
                    paused = false;
                    break;
                }
            }
            // Always consumes the event so the separator keeps receiving the rest of the gesture.
            return true;
        }
    }

    /**
     * Pauses redraws, drops the stream subscriptions, resubscribes the topic with level 4 and
     * unregisters from the client; records pushed into the subjects meanwhile reach no subscriber.
     */
    @Override
    public final void leaveFragment() {
        super.leaveFragment();
        paused = true;
        unsubscribeStreams();
        client.getSession().subscribeTopicWithLevel(getName(), (byte) 4);
        client.unsubscribe(this);
    }

    /**
     * Topic name used by subscribeTopic and subscribeTopicWithLevel.
     */
    @Override
    public final String getName() {
        return "realtime.ticker";
    }

    @Override
    public final String getScreenName() {
        return "REALTIME_TICKER";
    }

    @Override
    public final String getEventName() {
        return "REALTIME-TICKERS";
    }
}
