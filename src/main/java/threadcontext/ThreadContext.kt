/*
 * Sets up and undoes the thread state of every ThreadContextElement in a coroutine context.
 * enterThreadContext returns a marker when there are none, the saved value itself for one element,
 * or a ThreadState with each element's saved value for several. restoreThreadContext must get that
 * return value with the same context, and undoes the elements in reverse order.
 */
package threadcontext

import kotlinx.coroutines.ThreadContextElement
import kotlin.coroutines.CoroutineContext

internal val NO_THREAD_ELEMENTS = Symbol("NO_THREAD_ELEMENTS")

// Counts thread context elements; a single element is carried as itself instead of a count.
private val countElements: (Any?, CoroutineContext.Element) -> Any? = fun (
  countOrElement: Any?,
  element: CoroutineContext.Element
): Any? {
  var result: Any?
  if (element !is ThreadContextElement<*>) {
    result = countOrElement
  } else {
    // Folding from 0, the first thread element replaces 0 with itself, the next turns that non-Int
    // into 1 + 1 = 2, then 3; so three elements give 3 and one gives the element.
    result = (countOrElement as? Int ?: 1).let {
      if (it == 0) {
        element
      } else {
        it + 1
      }
    }
  }
  return result
}

/**
 * Yields the first ThreadContextElement in fold order; used to find a lone element again when
 * restoring.
 */
private val findThreadElement: (Any?, CoroutineContext.Element) -> Any? = fun (
  element: Any?,
  elem: CoroutineContext.Element
): Any? {
  var result: Any?
  val found = element as ThreadContextElement<*>?
  if (found == null) {
    result = elem as? ThreadContextElement<*>
  } else {
    result = found
  }
  return result
}

@Suppress("UNCHECKED_CAST")
private val updateThreadState: (Any?, CoroutineContext.Element) -> Any? = fun (
  state: Any?,
  element: CoroutineContext.Element
): Any? {
  val threadState = state as ThreadState
  if (element is ThreadContextElement<*>) {
    // Each thread element is entered in fold order, and its returned value and itself go into the
    // next free slot.
    val value = element.updateThreadContext(threadState.context)
    val slot = threadState.index
    threadState.values[slot] = value
    threadState.index = slot + 1
    threadState.elements[slot] = element as ThreadContextElement<Any?>
  }
  return threadState
}

@Suppress("UNCHECKED_CAST")
public fun restoreThreadContext(context: CoroutineContext, oldState: Any?) {
  if (oldState !== NO_THREAD_ELEMENTS) {
    if (oldState is ThreadState) {
      val elements = oldState.elements
      // Reverse order, so the element entered last is restored first.
      for (index in elements.size - 1 downTo 0) {
        elements[index]!!.restoreThreadContext(context, oldState.values[index])
      }
    } else {
      (context.fold(null, findThreadElement) as ThreadContextElement<Any?>).restoreThreadContext(context, oldState)
    }
  }
}

public fun countThreadElements(context: CoroutineContext): Any /* Int | ThreadContextElement<*> */ {
  return context.fold<Any?>(0, countElements)!!
}

@Suppress("UNCHECKED_CAST")
public fun enterThreadContext(context: CoroutineContext, oldState: Any?): Any? {
  // A non-null oldState is taken as the result of countThreadElements, so the context is not
  // folded twice.
  val counts: Any = oldState ?: countThreadElements(context)
  if (counts === 0) {
    return NO_THREAD_ELEMENTS
  } else {
    if (counts is Int) {
      return context.fold<Any?>(ThreadState(context, counts), updateThreadState)
    } else {
      return (counts as ThreadContextElement<*>).updateThreadContext(context)
    }
  }
}

/**
 * The entered elements of a context with several ThreadContextElements and the values they
 * returned, in entry order.
 */
internal class ThreadState(val context: CoroutineContext, n: Int) {
    val values = arrayOfNulls<Any?>(n)
    val elements = arrayOfNulls<ThreadContextElement<Any?>>(n)
    var index = 0
}
