/*
 * Holds process-wide state for the app: one key-value map, which pendingTasks also resolves to, a
 * handler, and two lazily created executor pools. onCreate publishes the running object into the
 * companion, so the static accessors work only after the framework has called it. Messages sent to
 * the handler go through a private callback into onHandlerMessage, which subclasses override.
 */
package app.applocker.base.base.app

import android.app.Application
import android.content.Context
import android.os.Handler
import android.os.Message
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * 应用 Application 基类。
 */
abstract class BaseApplication : Application() {

    /**
     * 自定义数据容器
     */
    val map: MutableMap<Any, Any?> by lazy { mutableMapOf() }

    /**
     * 挂起任务（即自定义数据容器）
     */
    val pendingTasks: Lazy<MutableMap<Any, Any?>> = lazy { map }

    override fun onCreate() {
        super.onCreate()
        // Until this runs, reading instance throws, because a lateinit property has no value yet;
        // with() casts this same object to the caller's subclass type.
        instance = this
    }

    companion object {
        /**
         * The Java getter is renamed so it does not clash with the getInstance() function below,
         * which would otherwise have the same JVM signature.
         */
        @get:JvmName("getAppInstance")
        @JvmStatic lateinit var instance: Application

        /**
         * 获取 Application 实例
         */
        @JvmStatic
        fun getInstance(): Application = instance

        /**
         * 获取应用 Context
         */
        @JvmStatic
        fun getAppContext(): Context = instance

        /**
         * 获取 Application 实例
         * @param <T> BaseApplication 子类类型
         * @return  app 实例
         */
        @JvmStatic
        fun <T : BaseApplication> with(): T {
            return instance as T
        }
    }

    /**
     * 应用事件处理器
     */
    val handler: Handler by lazy { Handler(AppHandlerCallback(this)) }

    /**
     * 应用事件处理器回调
     */
    private class AppHandlerCallback(provider: BaseApplication) : Handler.Callback {
        private val provider: BaseApplication? = provider

        override fun handleMessage(msg: Message): Boolean {
            try {
                provider?.onHandlerMessage(msg)
            } catch (_: Throwable) {
            }
            // Returning true marks every message as handled, so the Handler's own handleMessage is
            // never reached, even when the subclass override throws and the exception is dropped
            // here.
            return true
        }
    }

    /**
     * 应用事件处理器消息
     * @param msg 消息
     */
    open fun onHandlerMessage(msg: Message) {
    }

    /**
     * 应用事件处理器 Runnable
     */
    class AppInvokeRunnable(val action: () -> Unit) : Runnable {
        override fun run() {
            action.invoke()
        }
    }

    /**
     * 应用全局固定大小线程池
     */
    val fixedPool: ExecutorService by lazy { Executors.newFixedThreadPool(2) }

    /**
     * 应用全局单线程池
     */
    val singleExecutor: ExecutorService by lazy { Executors.newSingleThreadExecutor() }
}
