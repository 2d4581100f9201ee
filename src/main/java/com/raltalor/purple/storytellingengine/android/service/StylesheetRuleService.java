/*
 * Loads and parses one CSS stylesheet per service with the cz.vutbr.web parser. For a class name
 * it answers a property-to-value map merged from all matching rule sets. getDeclarations calls
 * getStyleSheet, which parses at most once per instance. With caching enabled, getStyleSheet
 * shares the parsed sheet across instances through a cache keyed by config id and stylesheet name.
 */
package com.raltalor.purple.storytellingengine.android.service;

import com.raltalor.purple.storytellingengine.android.StorytellingConfig;
import com.raltalor.purple.storytellingengine.android.cache.FileCacheProvider;
import com.raltalor.purple.storytellingengine.android.cache.NamedObjectCache;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import cz.vutbr.web.css.CSSException;
import cz.vutbr.web.css.CSSFactory;
import cz.vutbr.web.css.CombinedSelector;
import cz.vutbr.web.css.Declaration;
import cz.vutbr.web.css.RuleBlock;
import cz.vutbr.web.css.RuleSet;
import cz.vutbr.web.css.Selector;
import cz.vutbr.web.css.StyleSheet;
import cz.vutbr.web.css.Term;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Reads the content's stylesheet (the config's stylesheet name) and answers the declarations of
 * the rules for a class (".title { color: #333; font-size: 24px }"). Later rules win. With caching
 * on, a parsed stylesheet is kept in the manager's cache for the next load.
 */
public final class StylesheetRuleService {

    private static final Logger LOG = LoggerFactory.getLogger(StylesheetRuleService.class);

    private final NamedObjectCache<StyleSheet> cache;
    private final StorytellingConfig page;
    private final FileCacheProvider files;
    /**
     * Holds the memoized sheet; getStyleSheet sets it once and never resets it, so this instance
     * does not re-read a changed file.
     */
    private StyleSheet styleSheet;

    public StylesheetRuleService(NamedObjectCache<StyleSheet> cache, StorytellingConfig page, FileCacheProvider files) {
        this.cache = cache;
        this.page = page;
        this.files = files;
    }

    /**
     * Synchronized so that concurrent first calls parse only once per instance; the shared cache
     * has its own lock, so two instances may still both parse the same key.
     */
    private synchronized StyleSheet getStyleSheet() {
        if (styleSheet != null) {
            return styleSheet;
        }
        final String name = page.stylesheetName();
        // For config id "story" and name "main.css" the key is "story/main.css"; a null name gives
        // "story/null".
        final String key = page.id() + "/" + name;
        if (page.cachingEnabled() && cache.containsKey(key)) {
            styleSheet = cache.get(key);
            return styleSheet;
        }
        // This empty sheet is what remains when the name is null, the file is missing or reading
        // fails, so getDeclarations always has a sheet to iterate.
        styleSheet = CSSFactory.getRuleFactory().createStyleSheet();
        if (name != null && files != null && files.exists(name)) {
            try (InputStream in = files.open(name); Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                final StringWriter css = new StringWriter();
                final char[] buffer = new char[4096];
                int read;
                while ((read = reader.read(buffer)) != -1) {
                    css.write(buffer, 0, read);
                }
                // Relative references inside the CSS resolve against this base URL.
                styleSheet = CSSFactory.parseString(css.toString(), new URL("file:///"));
            } catch (IOException | CSSException | RuntimeException e) {
                // The failure is only logged; styleSheet keeps the empty sheet made above.
                LOG.warn("Could not read stylesheet {}: {}", name, e.getMessage());
            }
        }
        if (page.cachingEnabled()) {
            // The empty fallback is cached too, so while caching is on, a failed or missing
            // stylesheet is not retried under the same key.
            cache.put(key, styleSheet);
        }
        return styleSheet;
    }

    /**
     * The declarations of all rules whose selector ends in the given class, property to value.
     */
    public Map<String, String> getDeclarations(String className) {
        final Map<String, String> declarations = new HashMap<>();
        for (RuleBlock<?> block : getStyleSheet()) {
            // Blocks that are not RuleSet, such as media blocks, are skipped, so rules nested
            // inside them never match.
            if (!(block instanceof RuleSet)) {
                continue;
            }
            final RuleSet ruleSet = (RuleSet) block;
            boolean matches = false;
            for (CombinedSelector selector : ruleSet.getSelectors()) {
                final Selector last = selector.getLastSelector();
                // Only the last simple selector is compared: ".list .title" and "h1.title" both
                // match "title", while ".title span" does not. One matching selector in a comma
                // group is enough.
                if (last != null && className.equals(last.getClassName())) {
                    matches = true;
                }
            }
            if (!matches) {
                continue;
            }
            for (Declaration declaration : ruleSet) {
                final StringBuilder value = new StringBuilder();
                // Each term is trimmed, and the terms are joined with single spaces, so a value
                // made of several terms becomes one string.
                for (Term<?> term : declaration) {
                    if (value.length() > 0) {
                        value.append(' ');
                    }
                    value.append(String.valueOf(term).trim());
                }
                // put overwrites, so when several matching rules set the same property, the value
                // from the rule that comes later in the sheet replaces the earlier one.
                declarations.put(declaration.getProperty(), value.toString());
            }
        }
        return declarations;
    }
}
