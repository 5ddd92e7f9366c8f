/*
 * Holds no state. Its only constructor takes a nullable DefaultConstructorMarker.
 */
package app.billing

import kotlin.jvm.internal.DefaultConstructorMarker

class SyntheticConstructorHolder(marker: DefaultConstructorMarker?)
