/*
 * Keeps named Rx subscriptions in a string-keyed map so they can be dropped and disposed one at a
 * time, by key, by instance or all together. Each removal path takes the entry out of the map
 * first, then disposes it if it is not already disposed.
 */
package app.network.account;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import app.common.ArrayUtils;
import org.apache.commons.collections4.MapUtils;

public abstract class DisposableRegistry {
  public Map<String, Disposable> disposables = new HashMap<>();

  /**
   * Empty keys and null disposables are ignored. Reusing a key replaces the old disposable in the
   * map without disposing it.
   */
  public void register(@NonNull String key, @NonNull Disposable disposable){
    if (TextUtils.isEmpty(key)||disposable==null) return;
    disposables.put(key,disposable);
  }

  public void disposeAll(){
    if (MapUtils.isEmpty(disposables)) return;
    Iterator<Map.Entry<String, Disposable>> iterator = disposables.entrySet().iterator();
    while (iterator.hasNext()) {
      Map.Entry<String, Disposable> entry = iterator.next();
      if (entry!=null && entry.getValue()!=null){
        // Removing through the iterator before disposing avoids a ConcurrentModificationException
        // while the map is being walked.
        iterator.remove();
        if (!entry.getValue().isDisposed()) entry.getValue().dispose();
      }
    }
  }
  public void remove(@NonNull Disposable disposable){
    if (disposables==null||disposables.isEmpty()||disposable==null)return;
    if (disposables.containsValue(disposable)){
      // values().remove drops only the first entry holding this instance, so a disposable
      // registered under two keys stays under the other key.
      disposables.values().remove(disposable);
    }
    // The disposable is disposed even when it was never registered.
    if (!disposable.isDisposed()){
      disposable.dispose();
    }
  }

  public void removeByKey(@NonNull String key){
    if (TextUtils.isEmpty(key)||MapUtils.isEmpty(disposables)) return;
    Disposable disposable = disposables.get(key);
    // An unknown key disposes nothing.
    if (disposable==null)return;
    disposables.remove(key);
    if (!disposable.isDisposed()){
      disposable.dispose();
    }
 }
  public void removeAll(Disposable...disposableArray){
    if (disposables==null||disposables.isEmpty()||ArrayUtils.isEmpty(disposableArray)) return;
    for (Disposable disposable : disposableArray) {
      if (disposable!=null)remove(disposable);
    }
  }

  public void removeByKeys( @NonNull String...keys){
    if (ArrayUtils.isEmpty(keys)||MapUtils.isEmpty(disposables)) return;
    for (String key : keys) {
      removeByKey(key);
    }
  }
}
