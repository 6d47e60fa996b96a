package com.skydoves.bindables

import androidx.lifecycle.ViewModel

/**
 * BindingViewModel is the ViewModel base of the app's view models.
 */
abstract class BindingViewModel : ViewModel()
