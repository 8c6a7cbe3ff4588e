/*
 * Draws a circular progress ring with one marker per switched-on feeding plan, spaced evenly
 * around it. setFeedProgress turns those plans into Node objects. handlerNodeData gives each node
 * an angle and derives the share of nodes whose status is not 0. setProgressNum then animates the
 * arc up to that share through CircleBarAnim. onDraw paints both rings, the arc from the top
 * clockwise, and each node with its label, while setNodeList takes nodes directly and sets the arc
 * without animation.
 */
package com.tellaza.aiot.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.tellaza.aiot.R;
import com.tellaza.aiot.data.dbentity.FeedingHistoryItem;
import com.tellaza.aiot.data.bean.FeederPlanItemBean;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 首页的圆形饭盆
 */
public class MultiNodeProgressBar extends View {

    /**
     * Shared paint for both rings and the node circles. initPaint recreates it on every draw, and
     * drawNode switches it to FILL.
     */
    private Paint mPaint;
    //圆心坐标（宽度的一半）
    private int mCenter;

    private int outRoundColor;

    private Paint mProgressPaint;
    private int progressBarColor;

    private Paint mTextPaint;
    private int textColor;

    private int roundWidth;

    private int inRoundColor;
    private int inRoundWith;

    private int nodeWith;

    private List<Node> mNodeList;

    /**
     * Share of nodes with a status other than 0, on a 0 to 100 scale, read by CircleBarAnim on
     * every frame.
     */
    private float mProgress = 0;

    /**
     * Full scale of mProgress; 100 maps to a full 360 degree arc.
     */
    private static int MAX_PROGRESS = 100;

    /**
     * Current arc length in degrees. setNodeList sets it directly, and CircleBarAnim sets it frame
     * by frame.
     */
    private float mProgressSweepAngle;
    private float sweepAngle = 360f;

    public MultiNodeProgressBar(Context context) {
        super(context);
        init(null);
    }

    public MultiNodeProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiNodeProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    public void init(AttributeSet attrs) {

        // attrs is null from the one-argument constructor, in which case every attribute below
        // takes its default, e.g. widths of 20 px.
        TypedArray tArray = getContext().obtainStyledAttributes(attrs,
                R.styleable.MultiNodeProgressBar);
        // 外部圆环颜色
        outRoundColor = tArray.getColor(3,
                getResources().getColor(R.color.colorProgress));
        // 进度圆环的底颜色
        inRoundColor = tArray.getColor(0,
                getResources().getColor(R.color.color_accent));
        // 进度圆环的颜色
        progressBarColor = tArray.getColor(5,
                getResources().getColor(R.color.color_btn_enable));
        // 节点的字体颜色
        textColor = tArray.getColor(6,
                Color.BLACK);

        // 外部圆环的宽度
        roundWidth = tArray.getDimensionPixelOffset(4,
                20);
        // 内部圆环的宽度
        inRoundWith = tArray.getDimensionPixelOffset(1,
                20);
        // 单个节点圆环的宽度及高度
        nodeWith = tArray.getDimensionPixelOffset(7,
                20);
        tArray.recycle();

        // Created once and reused by every setProgressNum call.
        anim = new CircleBarAnim();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Paints are rebuilt on every draw, so settings left on them, such as the FILL style set
        // by drawNode, do not carry into the next frame.
        initPaint();

        // Only the width is used, so the center is at (width/2, width/2) and the rings fit a
        // square view. With width 400 and roundWidth 20, the center is 200 and the radius 190,
        // which keeps the 20 px stroke inside the view.
        mCenter = getWidth() / 2;
        // 外部圆环的半径
        int radius = (mCenter - roundWidth / 2);

        // 画圆环
        mPaint.setColor(outRoundColor);
        mPaint.setStrokeWidth(roundWidth);
        canvas.drawCircle((float) mCenter, (float) mCenter, radius, this.mPaint);

        // 画内部的圆环
        // 画圆环
        mPaint.setColor(inRoundColor);
        mPaint.setStrokeWidth(inRoundWith);
        // The inner ring shares the outer ring's radius and is drawn over it, so of the outer ring
        // only the part of its stroke wider than inRoundWith stays visible.
        canvas.drawCircle((float) mCenter, (float) mCenter, radius, this.mPaint);

        //画进度条
        drawProgress(canvas, radius);
        //画节点
        if (mNodeList != null) {
            // Every node is drawn whatever its status; the colors differ inside drawNode.
            for (Node node : mNodeList) {
                if (node.getStatus() == 1) {
                    drawNode(canvas, node);
                } else {
                    drawNode(canvas, node);
                }
            }
        }
    }

    private void drawNode(Canvas canvas, Node node) {
        canvas.save();
        //圆环半径
        int circleRadius = (mCenter) - roundWidth / 2;
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(
                getContext().getResources().getColor(
                        node.getStatus() == 0 ?
                                R.color.color_primary : android.R.color.white
                )
        );

        // 圆心坐标
        canvas.translate(mCenter, mCenter);
        // 每次画圆，旋转画布后画圆
        canvas.rotate(node.getAngle() - 90);
        // The origin moves to the center and the canvas rotates so that angle 0 points straight
        // up, then this steps out along the radius; e.g. angle 90 lands on the right side of the
        // ring.
        canvas.translate(circleRadius, 0);

        //画圆
        canvas.drawCircle(0, 0, nodeWith >> 1, mPaint);

        switch (node.getStatus()) {
            case 0:
                mPaint.setColor(getResources().getColor(R.color.color_primary));
                break;
            case 1:
                mPaint.setColor(getResources().getColor(R.color.colorProgress));
                break;
            case 2:
                mPaint.setColor(getResources().getColor(R.color.color_fail));
                break;
            case 3:
                mPaint.setColor(getResources().getColor(R.color.color_fail));
                break;

        }
        canvas.drawCircle(0, 0, (nodeWith >> 1) - 3, mPaint);
        //旋转回原坐标系
        canvas.rotate(90 - node.getAngle());
        drawText(canvas, node.getText());
        //恢复坐标系
        canvas.restore();
    }


    private void drawProgress(Canvas canvas, int circleRadius) {
        RectF oval = new RectF( mCenter -circleRadius ,mCenter -circleRadius,
                mCenter+circleRadius, mCenter+circleRadius);
        // Starts at -90 degrees, the top of the circle, and sweeps clockwise by
        // mProgressSweepAngle with the inner ring's width.
        canvas.drawArc(oval, -90, mProgressSweepAngle, false, mProgressPaint);
    }

    private void drawText(Canvas canvas, String text) {
        if (!TextUtils.isEmpty(text)) {
            int len = text.length();
            // The label size is a quarter of the ring width, e.g. 5 px for 20. The text is
            // centered horizontally, with its baseline half the size below the node center.
            float fontSize = roundWidth >> 2;
            mTextPaint.setTextSize(fontSize);
            canvas.drawText(text, -mTextPaint.measureText(text) / 2, fontSize / 2, mTextPaint);
        }
    }

    private void handlerNodeData() {
        if (mNodeList == null || mNodeList.isEmpty()) {
            return;
        }
        int nodeCount = mNodeList.size();
        int nodeNum = 0;
        // Angles are integer divisions of 360, e.g. 3 nodes get 0, 120 and 240, and 7 nodes get 0,
        // 51, 102 and so on.
        for (int i =0 ;i < nodeCount ;i++) {
            mNodeList.get(i).setAngle(i * 360 / nodeCount);
            nodeNum += mNodeList.get(i).getStatus() == 0 ? 0 : 1;
        }
        // Uses integer arithmetic, so 2 done nodes out of 3 give 66, not 66.7. An empty list
        // returns earlier and leaves mProgress as it was.
        mProgress = nodeNum * MAX_PROGRESS / nodeCount;
    }

    private void initPaint() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);

        mProgressPaint = new Paint();
        mProgressPaint.setAntiAlias(true);
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setColor(progressBarColor);
        mProgressPaint.setStrokeWidth(inRoundWith);
        mProgressPaint.setStrokeJoin(Paint.Join.ROUND);
        mProgressPaint.setStrokeCap(Paint.Cap.ROUND);

        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setColor(textColor);
        mTextPaint.setTypeface(Typeface.DEFAULT_BOLD);
    }

    /**
     * 设置进度节点
     *
     * @param nodeList
     */
    public void setNodeList(List<Node> nodeList) {
        this.mNodeList = nodeList;
        handlerNodeData();
        // Applies no animation, e.g. progress 66 gives 237.6 degrees at once.
        mProgressSweepAngle = sweepAngle * mProgress / MAX_PROGRESS;
        invalidate();
    }

    public static class Node {

        private int angle;
        private int status;
        private String text;

        public Node(int status, int angle, String text) {
            this.status = status;
            this.angle = angle;
            this.text = text;
        }


        public int getAngle() {
            return angle;
        }

        public int getStatus() {
            return status;
        }

        public String getText() {
            return text;
        }

        public void setAngle(int angle) {
            this.angle = angle;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setText(String text) {
            this.text = text;
        }
    }

    private CircleBarAnim anim;

    public void setFeedProgress(FeedingHistoryItem historyItem) {
        if (historyItem == null) {
            return;
        }
        // The node list is rebuilt on each call. Plans with onOff other than 1 get no node, and
        // handlerNodeData replaces the constructor's angle of 0.
        this.mNodeList = new ArrayList<>();
        List<FeederPlanItemBean> list = historyItem.getPlans();
        // With no plans, the arc is cleared at once and no animation starts.
        if (list == null || list.isEmpty()) {
            mProgress = 0;
            mProgressSweepAngle = 0;
            invalidate();
            return;
        }

        for (int i = 0; i < list.size(); i++) {
            if (historyItem.getPlans().get(i).getOnOff() == 1) {
                mNodeList.add(new Node(list.get(i).getStatus(),
                        0, getContext().getString(R.string.feeder_plan_feeding_packets,
                        String.valueOf(list.get(i).getPacket()))));
            }
        }
        // If no plan is switched on, the node list is empty, handlerNodeData returns early, and
        // the arc animates to the previous mProgress.
        handlerNodeData();
        setProgressNum(mProgress, 1500);
        invalidate();
    }


    public class CircleBarAnim extends Animation {

        CircleBarAnim() {
        }

        @Override
        protected void applyTransformation(float interpolatedTime,
                                           Transformation transformation) {
            super.applyTransformation(interpolatedTime, transformation);
            // Grows the arc linearly with animation time toward the final share, e.g. progress 50
            // at time 0.5 gives 90 degrees.
            mProgressSweepAngle = interpolatedTime * sweepAngle * mProgress / MAX_PROGRESS;
            postInvalidate();
            postInvalidate();
        }
    }

    public void setProgressNum(float progressNum, int duration) {
        anim
                .setDuration(duration);
        startAnimation(anim);
        // Set after the animation starts; this still takes effect because applyTransformation runs
        // on later frames and reads the field then.
        this.mProgress = progressNum;
    }
}
