// Stands in for Firebase's GenericTypeIndicator (com.google.firebase.database): a subclass's type
// argument is the type DataSnapshot.getValue converts to.
package com.google.firebase.database;

public abstract class GenericTypeIndicator<T> {
}
