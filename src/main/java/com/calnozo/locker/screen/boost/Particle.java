/*
 * One falling drop: a position that setPosition changes in place, plus a fixed speed added to its
 * y on each frame.
 */
package com.calnozo.locker.screen.boost;

import android.graphics.PointF;

class Particle {
    public PointF position;
    public float speed;
    final CircleRainyView owner;
    public Particle(CircleRainyView owner, float x, float y, float initialSpeed) {
        this.owner = owner;
        this.position = new PointF(x, y);
        this.speed = initialSpeed;
    }

    public void setPosition(float x, float y) {
        this.position.x = x;
        this.position.y = y;
    }
}
