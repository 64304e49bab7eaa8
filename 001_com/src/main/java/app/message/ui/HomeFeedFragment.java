package app.message.ui;

import app.question.fragment.HotQuestionFragment;

/**
 * The first tab of the question-and-answer screen: the feed of hot questions.
 */
public class HomeFeedFragment extends HotQuestionFragment {
}
