/*
 * Tells Retrofit how to build adapters for service methods declared as LiveData<ApiResponse<T>>.
 * For example, LiveData<ApiResponse<User>> yields an ErrorHandlingCallAdapter whose response type
 * is User.
 */
package app.network.livedata;

import androidx.lifecycle.LiveData;

import com.garvevel.jbt.http.model.ApiResponse;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import retrofit2.CallAdapter;
import retrofit2.Retrofit;

public class LiveDataCallAdapterFactory extends CallAdapter.Factory {
    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        // Returning null lets Retrofit try the next registered factory.
        if (getRawType(returnType) != LiveData.class) {
            //如果不是这个类型，我们自己处理不了，交给别的CallAdapterFactory处理
            return null;
        }


        //如果是 LiveData 类型，提取实际类型参数（ApiResponse）
        Type finalReturnType = getParameterUpperBound(0, (ParameterizedType) returnType);
        // A LiveData of any other type, or an ApiResponse with no type argument, is rejected with
        // IllegalArgumentException when Retrofit builds the method.
        if (getRawType(finalReturnType) != ApiResponse.class) {
            throw new IllegalArgumentException("type must be a resource");
        }

        //在提取一层参数类型（AR）
        if (finalReturnType instanceof ParameterizedType) {
            Type responseType = getParameterUpperBound(0, (ParameterizedType) finalReturnType);
            return new ErrorHandlingCallAdapter<>(responseType);
        }
        throw new IllegalArgumentException("resource must be parameterized");
    }
}
