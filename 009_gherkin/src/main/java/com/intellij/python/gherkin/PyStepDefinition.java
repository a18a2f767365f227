package com.intellij.python.gherkin;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.PsiReference;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.SearchScope;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.python.gherkin.matchers.PyBDDMatcher;
import com.intellij.python.gherkin.matchers.PyBDDProcessor;
import com.intellij.util.ArrayUtil;
import com.intellij.util.CommonProcessors;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.jetbrains.python.psi.PyDecorator;
import com.jetbrains.python.psi.PyElementGenerator;
import com.jetbrains.python.psi.PyExpression;
import com.jetbrains.python.psi.PyStringLiteralExpression;
import com.jetbrains.python.psi.PyUtil;
import com.jetbrains.python.psi.impl.PyEvaluator;
import com.jetbrains.python.psi.types.PyType;
import com.jetbrains.python.psi.types.TypeEvalContext;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Pattern;

import org.intellij.lang.regexp.RegExpFile;
import org.intellij.lang.regexp.RegExpLanguage;
import org.intellij.lang.regexp.psi.RegExpGroup;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.cucumber.CucumberUtil;
import org.jetbrains.plugins.cucumber.psi.GherkinStep;
import org.jetbrains.plugins.cucumber.psi.GherkinStepsHolder;
import org.jetbrains.plugins.cucumber.steps.AbstractStepDefinition;

/**
 * Step definition backed by a Python decorator. The decorator name selects the Gherkin keyword,
 * and its first string-literal argument is the step pattern.
 */
public class PyStepDefinition extends AbstractStepDefinition {
    private static final Set<String> ALIAS_KEYWORDS = Set.of("and", "but", "*");

    private static final String LINE_START_PREFIX = "^";
    private static final String LINE_END_POSTFIX = "$";
    private static final Pattern NAMED_GROUP_PREFIX = Pattern.compile("\\(\\?P<[^>]+>");

    private final @NotNull Project myProject;
    protected final @NotNull TypeEvalContext myDefaultEvalContext;

    protected PyStepDefinition(@NotNull PyDecorator stepDefinition, @NotNull TypeEvalContext defaultEvalContext) {
        super(stepDefinition);
        myProject = stepDefinition.getProject();
        myDefaultEvalContext = defaultEvalContext;
    }

    /**
     * @return whether matching on step is case-sensitive. Defaults to false.
     */
    protected boolean isCaseSensitive() {
        return false;
    }


    @Override
    public final List<String> getVariableNames() {
        // getPlaceHolders keeps one entry per capturing group, which may be null. The nulls are
        // dropped here, so this list can be shorter than the group count.
        return ContainerUtil.filter(getPlaceHolders(myDefaultEvalContext), Objects::nonNull);
    }

    public final @NotNull List<String> getPlaceHolders(@NotNull TypeEvalContext context) {
        RegExpFile regExpFile = getAsRegexp(context);
        if (regExpFile != null) {
            final List<String> varNames = new ArrayList<>();
            for (final RegExpGroup group : regExpFile.getGroups()) {
                if (!group.isCapturing()) {
                    continue;
                }
                final String groupName = group.getGroupName();
                // The name is added even when null, so list positions follow capturing-group
                // order.
                varNames.add(groupName);
            }
            return varNames;
        }
        return Collections.emptyList();
    }


    protected final @Nullable String getCucumberRegexFromElement(@NotNull PsiElement element) {
        final RegExpFile regexp = getAsRegexp(myDefaultEvalContext);
        if (regexp == null) {
            return null;
        }

        String regexpText = regexp.getText();
        // Any group at all triggers the rewrite. Text without "(?P<" passes through it unchanged.
        boolean hasNamedGroups = !regexp.getGroups().isEmpty();

        if (hasNamedGroups) {
            // get rid of named groups for Cucumber: (?P<name> => (
            regexpText = NAMED_GROUP_PREFIX.matcher(regexpText).replaceAll("(");
        }

        if (!regexpText.startsWith(LINE_START_PREFIX)) {
            regexpText = LINE_START_PREFIX + regexpText;
        }
        if (!regexpText.endsWith(LINE_END_POSTFIX)) {
            regexpText = regexpText + LINE_END_POSTFIX;
        }
        return regexpText;
    }


    protected @Nullable PyStringLiteralExpression getExpression(@NotNull TypeEvalContext context) {
        final PyDecorator decorator = getDecorator();
        if (decorator == null) {
            return null;
        }
        // If the context forbids loading the AST, the decorator is treated as having no pattern.
        if (!context.maySwitchToAST(decorator)) {
            return null;
        }
        // Only a string literal as the first argument counts. A name, call or missing argument
        // yields null.
        return ObjectUtils.tryCast(decorator.getArgument(0, PyExpression.class), PyStringLiteralExpression.class);
    }

    protected final @Nullable PyDecorator getDecorator() {
        return ObjectUtils.tryCast(getElement(), PyDecorator.class);
    }

    @Override
    public final void setValue(@NotNull String newValue) {
        final PyDecorator decorator = getDecorator();
        if (decorator == null) {
            return;
        }

        final PyBDDMatcher matcher = getMatcher(decorator);

        final String currentValue = getAsString(myDefaultEvalContext);
        if (currentValue != null) {
            if (!currentValue.startsWith(LINE_START_PREFIX)) {
                newValue = StringUtil.trimStart(newValue, LINE_START_PREFIX);
            }
            if (!currentValue.endsWith(LINE_END_POSTFIX)) {
                newValue = StringUtil.trimEnd(newValue, LINE_END_POSTFIX);
            }
        }

        if (matcher != null) {
            // Runs after the anchor trimming, so the trim checks see raw ^ and $ and not their
            // escaped form.
            newValue = matcher.escapeSpecialChars(newValue);
        }

        final PyExpression expression = getExpression(myDefaultEvalContext);
        if (expression == null) {
            return;
        }

        final PyStringLiteralExpression newLiteral = PyElementGenerator.getInstance(myProject).createStringLiteralFromString(newValue);
        expression.replace(newLiteral);
    }

    @Override
    public final boolean supportsRename(@Nullable String newName) {
        if (!super.supportsRename(newName)) {
            return false;
        }

        // If we rename to something, new name should be regexp-free:
        if (newName == null) { // Just rename : check if we are regexp free
            final String currentValue = getAsString(myDefaultEvalContext);
            // A bare rename needs the current text to be evaluable and free of special characters.
            if (currentValue == null || PyBDDMatcher.RE.containsSpecialChars(currentValue)) {
                return false;
            }
        }

        // New name is regexp-free
        if (newName != null && PyBDDMatcher.RE.containsSpecialChars(newName)) {
            return false;
        }

        // Do not support rename if there is no regexp or it has groups
        final RegExpFile currentDefinitionRegexp = getAsRegexp(myDefaultEvalContext);
        // Any group means the step text varies, so only fixed-text definitions are renamed.
        if ((currentDefinitionRegexp == null) || (!currentDefinitionRegexp.getGroups().isEmpty())) {
            return false;
        }

        // Now check if currently selected step is the only step that matches

        final Collection<GherkinStep> steps = findSteps(GlobalSearchScope.allScope(myProject));
        // Zero matching steps also refuses rename.
        if (steps.size() != 1) { // More than one step for selected definition, can't rename
            return false;
        }

        final GherkinStep step = steps.iterator().next();
        // If step defined with single definition we can rename it, if more than one definition we should do without renaming
        return (step.findDefinitions().size() == 1);
    }

    /**
     * @return gherkin matcher to use
     */
    protected @Nullable PyBDDMatcher getMatcher(@NotNull PyDecorator decorator) {
        // Returning null here routes both regexp building and type lookup through
        // getProcessorWhenNoMatcher.
        return PyBDDMatcher.RE;
    }

    @Override
    public final boolean supportsStep(@NotNull PsiElement element) {
        if (!(element instanceof GherkinStep step)) {
            return false;
        }

        final PyDecorator decorator = getDecorator();
        if (decorator == null) {
            return false;
        }

        final ASTNode keywordNode = step.getKeyword();
        if (keywordNode == null) {
            return false;
        }

        String keyword = keywordNode.getText();
        // "and", "but" and "*" are matched case-insensitively and take the keyword of the nearest
        // earlier non-alias step. Example: in "Given a / And b", "And" resolves to "Given".
        if (ALIAS_KEYWORDS.contains(StringUtil.toLowerCase(keyword))) {
            keyword = getPreviousNonAliasKeyword(step);
            if (keyword == null) {  // alias keyword without predecessor can't define step
                return false;
            }
        }
        return decoratorMatchesKeyword(decorator, keyword);
    }

    /**
     * Checks if decorator match given keyword. By default InteliJ expects decorator to be named with step's keyword
     * (Given, When, Then, And...)
     *
     * @param decorator       decorator
     * @param resolvedKeyword keyword defined for step if step uses * given or but it is resolved already
     * @return true if PSI model says that step should be defined by this decorator
     */
    protected boolean decoratorMatchesKeyword(@NotNull final PyDecorator decorator, @NotNull final String resolvedKeyword) {
        // The comparison ignores case. A decorator without a name never matches.
        return resolvedKeyword.equalsIgnoreCase(decorator.getName());
    }

    /**
     * @see #supportsStep(PsiElement)
     */
    private static @Nullable String getPreviousNonAliasKeyword(@NotNull final GherkinStep step) {
        final GherkinStepsHolder holder = PsiTreeUtil.getParentOfType(step, GherkinStepsHolder.class);
        if (holder == null) {
            return null;
        }

        final GherkinStep[] siblings = holder.getSteps();
        final int index = ArrayUtil.find(siblings, step);

        // A step not found among its holder's steps gets no keyword.
        if (index == -1) {
            return null;
        }

        // walk backward searching for first not-alias keyword
        // get 'given' from: ( given, and, and, then, and, but )
        for (int i = index - 1; i >= 0; i--) {
            final var keywordNode = siblings[i].getKeyword();
            // Steps without a keyword are skipped, and the search goes on to earlier steps.
            if (keywordNode == null) { // No keyword: malformed
                continue;
            }
            final String prevKeyword = keywordNode.getText();
            if (!ALIAS_KEYWORDS.contains(StringUtil.toLowerCase(prevKeyword))) {
                return prevKeyword;
            }
        }
        return null;
    }

    /**
     * @return regular expression string or null if not evaluated
     */
    @Nullable
    public String getAsString(@NotNull TypeEvalContext evalContext) {
        final PyStringLiteralExpression literalExpression = getExpression(evalContext);
        // Yields null when there is no literal or it does not evaluate to a String.
        return literalExpression != null ? PyEvaluator.evaluate(literalExpression, String.class) : null;
    }

    /**
     * @return regexp file or null
     */
    private @Nullable RegExpFile getAsRegexp(@NotNull final TypeEvalContext evalContext) {
        final PyDecorator element = getDecorator();
        if (element == null) {
            return null;
        }
        // The cache entry is keyed by both decorator and context, so each context gets its own
        // parsed regexp.
        final Pair<PyDecorator, TypeEvalContext> param = Pair.create(element, evalContext);
        // ^ is here to make it possible to get definition with matchers fixed to specific context
        return PyUtil.getNullableParameterizedCachedValue(element, param,
                key -> getRegexInternal(key.second, key.first));
    }

    private @Nullable RegExpFile getRegexInternal(@NotNull final TypeEvalContext evalContext, final PyDecorator element) {
        String result = null;

        final PyBDDMatcher matcher = getMatcher(element);
        // When the matcher is null, the subclass hook may supply a processor. When both are null,
        // the plain-string branch is used.
        final PyBDDProcessor processor = (matcher != null) ? matcher.getPatternProcessor() : getProcessorWhenNoMatcher(evalContext);
        if (processor != null) { // Matcher or step define advanced processor
            final String parseResult = processor.getPythonRegexp(this, evalContext);
            // A processor returning null leaves no regexp, and getAsRegexp returns null.
            if (parseResult != null) {
                result = parseResult;
            }
        } else { // No advanced behaviour, just-regexp
            final String regexAsString = getAsString(evalContext);
            if (regexAsString != null) {
                // simple step definition are escaped properly, escape special chars
                result = LINE_START_PREFIX + PyBDDMatcher.RE.escapeSpecialChars(regexAsString) + LINE_END_POSTFIX;
            }
        }
        if (result == null) {
            return null;
        }
        // If the factory returns something other than a RegExpFile, the cast yields null.
        var file = PsiFileFactory.getInstance(myProject).createFileFromText(RegExpLanguage.INSTANCE, result);
        return ObjectUtils.tryCast(file, RegExpFile.class);
    }

    /**
     * Called when no matcher defined. Get processor in this case.
     *
     * @return processor to process step with or null if regular expression should be used instead
     * @see #getTypeMappings(TypeEvalContext, PyBDDMatcher)
     */
    protected @Nullable PyBDDProcessor getProcessorWhenNoMatcher(@NotNull final TypeEvalContext evalContext) {
        // Null makes getRegexInternal use the escaped literal text and makes getType return null.
        return null;
    }

    public final @Nullable PyType getType(@NotNull TypeEvalContext evalContext, @Nullable String name, int index) {
        // No name means no lookup, and no processor is consulted.
        if (name == null) {
            return null;
        }

        final PyDecorator decorator = getDecorator();
        if (decorator == null) {
            return null;
        }

        final PyBDDMatcher matcher = getMatcher(decorator);
        final PyBDDProcessor processor = (matcher != null) ? matcher.getPatternProcessor() : getProcessorWhenNoMatcher(evalContext);
        if (processor == null) {
            return null;
        }
        // Names the processor does not map give null.
        return processor.getParamTypes(this, evalContext, getTypeMappings(evalContext, matcher)).get(name);
    }

    /**
     * Called when no matcher defined. Just maps regexp group to their type if matcher defined, it uses default processor
     * and type mappings are not used
     *
     * @return map name->type, where name is expression group name
     * @see #getProcessorWhenNoMatcher(TypeEvalContext)
     */
    public @NotNull Map<String, PyType> getTypeMappings(@NotNull TypeEvalContext context, @Nullable PyBDDMatcher matcher) {
        return Collections.emptyMap();
    }

    public @NotNull Collection<GherkinStep> findSteps(@NotNull SearchScope searchScope) {
        final String regex = getCucumberRegex();
        final PsiElement element = getElement();
        // With no regex or no element, the reference search is never started.
        if ((regex == null) || (element == null)) {
            return Collections.emptyList();
        }

        final CommonProcessors.CollectProcessor<PsiReference> consumer = new CommonProcessors.CollectProcessor<>();
        CucumberUtil.findGherkinReferencesToElement(element, regex, consumer, searchScope);

        // The set collapses several references from the same step into one entry. Order is not
        // kept.
        final Collection<GherkinStep> results = new HashSet<>(consumer.getResults().size());
        for (final PsiReference reference : consumer.getResults()) {
            // References whose element is not a Gherkin step are ignored.
            if (reference.getElement() instanceof GherkinStep gherkinStep) {
                results.add(gherkinStep);
            }
        }
        return results;
    }
}
