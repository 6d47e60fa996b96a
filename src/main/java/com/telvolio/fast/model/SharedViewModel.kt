/*
 * Passes three kinds of events between observers: each setter stores its value in a private
 * MutableLiveData, and each observer method exposes that value read-only. Setters assign .value,
 * so they must run on the main thread, and a new observer receives the latest stored value.
 */
package com.telvolio.fast.model

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class SharedViewModel : ViewModel() {

    private val mNodeOrApp = MutableLiveData<SelectNodeOrAppEvent>()
    private val mNodeEvent = MutableLiveData<GetNodeEvent>()
    private val mSubscribeEvent = MutableLiveData<SubscribeEvent>()

    fun nodeEvent(value: GetNodeEvent) {
        mNodeEvent.value = value
    }

    fun nodeObserver(): LiveData<GetNodeEvent> = mNodeEvent


    fun selectNodeOrApp(item: SelectNodeOrAppEvent) {
        mNodeOrApp.value = item
    }

    fun selectNodeOrAppObserver(): LiveData<SelectNodeOrAppEvent> = mNodeOrApp

    fun subscribeEvent(value: SubscribeEvent) {
        mSubscribeEvent.value = value
    }

    fun subscribeObserver(): LiveData<SubscribeEvent> = mSubscribeEvent
}
