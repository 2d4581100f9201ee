/*
 * Reads categories.xml from the app resources into a CategoriesDocument and delivers it as a
 * Single of CategoriesResult. Nothing runs until something subscribes, and the work runs on
 * whichever scheduler the subscriber picks. A read failure is reported to the ErrorReporter and
 * turned into a result that carries the error, so subscribers receive a value instead of an error.
 */
package com.raltalor.purple.android.kiosk.purple.categories;

import com.raltalor.purple.android.app.AppResourcesManager;
import com.raltalor.purple.android.app.errors.ErrorReporter;

import io.reactivex.Single;

import java.io.File;

import org.simpleframework.xml.Serializer;

/** Manages and loads categories. */
public class CategoriesManager {

    private final AppResourcesManager appResourcesManager;
    private final Serializer serializer;
    private final ErrorReporter errorReporter;

    public CategoriesManager(AppResourcesManager appResourcesManager, Serializer serializer, ErrorReporter errorReporter) {
        this.appResourcesManager = appResourcesManager;
        this.serializer = serializer;
        this.errorReporter = errorReporter;
    }

    public final Single<CategoriesResult> getCategories() {
        return Single.fromCallable(
                        () -> {
                            final File categoriesFile = appResourcesManager.getFile("categories.xml");

                            // A missing file, or a path that is not a regular file such as a
                            // directory, gives a result with both fields null rather than an
                            // error.
                            if (categoriesFile == null || !categoriesFile.isFile()) {
                                return new CategoriesResult(null, null);
                            }

                            final CategoriesDocument doc =
                                    serializer.read(CategoriesDocument.class, categoriesFile);
                            return new CategoriesResult(doc, null);
                        })
                .doOnError(e -> errorReporter.reportError(new ErrorReporter.Error("categories.xml", e)))
                .onErrorReturn(
                        error -> {
                            // This runs after doOnError, so each failure is reported once before
                            // it becomes a result with a null document.
                            return new CategoriesResult(null, error);
                        });
    }
}
