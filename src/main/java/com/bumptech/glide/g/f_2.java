/*
 * Listener called on a failed load or a ready resource, returning a boolean.
 */
package com.bumptech.glide.g;

public abstract interface f_2<T, R>
{
  public abstract boolean a(Exception exception, T model, com.bumptech.glide.g.b.e_2<R> target, boolean firstResource);
  
  public abstract boolean a(R resource, T model, com.bumptech.glide.g.b.e_2<R> target, boolean fromMemoryCache, boolean firstResource);
}
