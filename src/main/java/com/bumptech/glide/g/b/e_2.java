/*
 * Target contract with callbacks for placeholder, failure and a loaded resource with its
 * animation, a size callback to answer, and storage for the attached request.
 */
package com.bumptech.glide.g.b;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.manager.h;

public abstract interface e_2<R>
  extends h
{
  public abstract void a(Drawable drawable);
  
  public abstract void a(Exception exception, Drawable drawable);
  
  public abstract void a(R resource, com.bumptech.glide.g.a.c_2<? super R> animation);
  
  public abstract void b(Drawable drawable);
  
  public abstract void a(d_2 callback);
  
  public abstract void a(com.bumptech.glide.g.c_2 request);
  
  public abstract com.bumptech.glide.g.c_2 a();
}
