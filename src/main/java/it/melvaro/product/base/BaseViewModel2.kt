package it.melvaro.product.base

import android.app.Application
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import it.melvaro.product.analytics.DocumentUploadHelper.NavigationPage
import it.melvaro.product.analytics.TabRegistry
import it.melvaro.product.bean.application.ErrorBean
import it.melvaro.product.bean.application.basebean.ApplicationBean
import it.melvaro.product.bean.application.ConfigurationApplicationBean
import it.melvaro.product.repositories.ConfigurationRepository
import javax.inject.Inject

/**
 * Base of the app's view models: the screen's data, loading and error state, the injection hook
 * and the page navigation. The factory creates one per activity and injects it.
 */
abstract class BaseViewModel2(application: Application) : AndroidViewModel(application) {

    open val title: String? = null

    val loadingLiveData: MutableLiveData<Boolean> = MutableLiveData(false)
    open val enabledLiveData2: MutableLiveData<Boolean> get() = loadingLiveData
    val errorLiveData: MutableLiveData<ErrorBean?> = MutableLiveData()
    /** The retry of the last failed request, run by retry(). */
    var retryAction: (() -> Unit)? = null

    /** The screen's data; a new value ends the loading state. */
    val applicationLiveData: MutableLiveData<ApplicationBean> = object : MutableLiveData<ApplicationBean>() {
        override fun setValue(value: ApplicationBean?) {
            super.setValue(value)
            loadingLiveData.value = false
        }
    }

    @Suppress("UNCHECKED_CAST")
    val applicationData: MutableLiveData<ApplicationBean?> get() = applicationLiveData as MutableLiveData<ApplicationBean?>
    val beanData: LiveData<ApplicationBean> get() = applicationLiveData
    val isLoading: MutableLiveData<Boolean> get() = loadingLiveData
    val loadingState: MutableLiveData<Boolean> get() = loadingLiveData
    fun resultData() = applicationLiveData
    fun applicationBean() = applicationLiveData
    fun loadingState() = loadingLiveData

    @Inject
    lateinit var configRepository: ConfigurationRepository

    /** The app's stored configuration; an empty one (every switch off) before any is stored. */
    fun configuration() = configRepository.getConfigurationFromDb() ?: ConfigurationApplicationBean()

    /** Fills the @Inject members through the component method for this type. */
    open fun inject() {}

    /** Marks the screen as loading, starts the request and returns the data it will post. */
    @Suppress("UNCHECKED_CAST")
    fun <B : ApplicationBean?> loadData(request: () -> Unit): LiveData<B> {
        loadingLiveData.value = true
        request()
        return applicationLiveData as LiveData<B>
    }

    fun <B : ApplicationBean?> load(request: () -> Unit): LiveData<B> = loadData(request)

    fun <B : ApplicationBean?> launch(request: () -> Unit): LiveData<B> = loadData(request)

    /** Ends the loading state and shows the error; its retry runs the given action. */
    fun handleError(error: ApplicationBean?, retryAction: (() -> Unit)? = null, onRetry: (() -> Unit)? = null) {
        this.retryAction = retryAction ?: onRetry
        loadingLiveData.postValue(false)
        errorLiveData.postValue(error as? ErrorBean)
    }

    /** An ErrorBean goes to handleError, any other answer becomes the screen's data. */
    fun handleResponse(response: ApplicationBean?, onRetryListener: (() -> Unit)? = null) {
        if (response is ErrorBean) handleError(response, onRetryListener) else applicationLiveData.postValue(response)
    }

    fun retry() {
        errorLiveData.value = null
        retryAction?.invoke()
    }

    /** Brings the screen up to date: runs again the request that failed last, if any. */
    fun refresh() {
        if (errorLiveData.value != null) retry()
    }

    fun showLoading() = loadingLiveData.postValue(true)
    fun hideLoading() = loadingLiveData.postValue(false)
    fun showProgress() = showLoading()
    fun hideProgress() = hideLoading()

    /** Opens a page of the app from an activity. */
    fun openPage(activity: AppCompatActivity, page: NavigationPage) {
        TabRegistry.getTabStates()[page]?.intent()?.let { activity.startActivity(it) }
    }

    /** Opens a page from a fragment, for a result when the page has a request code. */
    fun openPageFrom(fragment: Fragment, page: NavigationPage) {
        TabRegistry.getTabStates()[page]?.intent()?.let { fragment.startActivityForResult(it, page.requestCode) }
    }

    fun navigateTo(fragment: Fragment, page: NavigationPage) = openPageFrom(fragment, page)
    fun show(fragment: Fragment, page: NavigationPage) = openPageFrom(fragment, page)

    /**
     * Activity-scoped lookup: one instance per activity and class, injected once when created.
     */
    companion object {
        val factory = this

        fun <T : ViewModel> create(activity: AppCompatActivity, type: Class<T>): T =
            ViewModelProvider(activity, Factory(activity.application))[type]

        fun <T : ViewModel> of(activity: AppCompatActivity, type: Class<T>): T = create(activity, type)

        fun <T : ViewModel> get(activity: AppCompatActivity, type: Class<T>): T = create(activity, type)
    }

    private class Factory(private val application: Application) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            modelClass.getConstructor(Application::class.java).newInstance(application).also {
                (it as? BaseViewModel2)?.inject()
            }
    }
}
