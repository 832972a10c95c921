/*
 * Base target that keeps the request handed to it and returns it unchanged, while every lifecycle
 * and drawable callback does nothing, so subclasses override only the ones they need.
 */
package com.bumptech.glide.g.b;

import android.graphics.drawable.Drawable;

public abstract class a_2<Z>
  implements e_2<Z>
{
  private com.bumptech.glide.g.c_2 a;
  
  public a_2() {}
  
  @Override
  public void a(com.bumptech.glide.g.c_2 request)
  {
    a = request;
  }
  
  @Override
  public com.bumptech.glide.g.c_2 a()
  {
    return a;
  }
  
  @Override
  public void a(Drawable drawable) {}
  
  @Override
  public void a(Exception exception, Drawable drawable) {}
  
  @Override
  public void b(Drawable drawable) {}
  
  @Override
  public void d() {}
  
  @Override
  public void e() {}
  
  @Override
  public void f() {}
}
