/*
 * Gives main-thread dispatchers one base that joins MainDispatcher with DispatcherSupport.
 */
package app.concurrent

import app.coroutines.DispatcherSupport
import app.coroutines.MainDispatcher

abstract class MainDispatcherBase : MainDispatcher(), DispatcherSupport
