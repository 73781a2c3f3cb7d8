/*
 * Computes points on a quadratic Bezier curve between two PointF values, bending toward a fixed
 * control point, so an animator using this evaluator moves a point along a curve rather than a
 * straight line.
 */
package com.talvivia.android.soloclean.clean.widget;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

public class BezierEvaluator implements TypeEvaluator{

	
	private PointF controlPoint;

	@Override
	public Object evaluate(float t, Object startValue, Object endValue) {
		return interpolate(t, (PointF) startValue, (PointF) endValue);
	}
	
	public BezierEvaluator(PointF controlPoint){
		this.controlPoint = controlPoint; 
	}
	
	public PointF interpolate(float t,PointF from,PointF to){
		final float oneMinusT = 1 - t;
        PointF v = new PointF();
        // Quadratic Bezier blend; with from.x=0, controlPoint.x=100, to.x=0 and t=0.5 this gives
        // 0.25*0 + 0.5*100 + 0.25*0 = 50.
        v.x = oneMinusT * oneMinusT * from.x + 2 * t * oneMinusT * controlPoint.x + t * t * to.x;
        v.y = oneMinusT * oneMinusT * from.y + 2 * t * oneMinusT * controlPoint.y + t * t * to.y;
        return v;
	}

}
